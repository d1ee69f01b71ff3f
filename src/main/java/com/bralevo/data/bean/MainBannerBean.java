/*
 * Read-only home banner whose private fields are filled from JSON. Getters expose the image, the
 * label, and the click class and parameter pair.
 */
package com.bralevo.data.bean;

/**
 * 首页横幅
 */
public class MainBannerBean {
    private String img;
    private String label;
    private String click_class;
    private String click_param;

    public String getImg() {
        return img;
    }

    public String getLabel() {
        return label;
    }

    public String getClick_class() {
        return click_class;
    }

    public String getClick_param() {
        return click_param;
    }
}
