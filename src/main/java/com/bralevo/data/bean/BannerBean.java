/*
 * Read-only carousel item whose private fields are filled from JSON. Getters expose the picture,
 * the label, the click class and parameter, and the two background gradient colours.
 */
package com.bralevo.data.bean;

/**
 * 首页轮播图：color、colored 为背景渐变的起止色
 */
public class BannerBean {
    private String pic;
    private String label;
    private String click_class;
    private String click_param;
    private String color;
    private String colored;

    public String getPic() {
        return pic;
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

    public String getColor() {
        return color;
    }

    public String getColored() {
        return colored;
    }
}
