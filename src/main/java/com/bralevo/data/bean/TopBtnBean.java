/*
 * Serializable home-page button holding a label, an image, a click class and parameter, and a
 * click URL. Each field has both a getter and a setter, and Serializable lets a whole button go
 * into a Bundle or Intent extra.
 */
package com.bralevo.data.bean;

import java.io.Serializable;

/**
 * 首页按钮
 */
public class TopBtnBean implements Serializable {
    private String btn_label;
    private String btn_img;
    private String click_class;
    private String click_param;
    private String click_url;

    public String getBtn_label() {
        return btn_label;
    }

    public String getBtn_img() {
        return btn_img;
    }

    public String getClick_class() {
        return click_class;
    }

    public String getClick_param() {
        return click_param;
    }

    public String getClick_url() {
        return click_url;
    }

    /**
     * The setters let a button be built or changed in code instead of only being read from JSON.
     */
    public void setBtn_label(String btn_label) {
        this.btn_label = btn_label;
    }

    public void setBtn_img(String btn_img) {
        this.btn_img = btn_img;
    }

    public void setClick_class(String click_class) {
        this.click_class = click_class;
    }

    public void setClick_param(String click_param) {
        this.click_param = click_param;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
