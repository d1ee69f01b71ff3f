/*
 * Holds three strings, a clipboard text and two coupon URLs, with plain getters and setters and no
 * validation.
 */
package com.bralavik.bean;

public class DuihuanBean {
    private String clipboard;
    private String coupon_url;
    private String coupon_url2;

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String clipboard) {
        this.clipboard = clipboard;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getCoupon_url2() {
        return coupon_url2;
    }

    public void setCoupon_url2(String coupon_url2) {
        this.coupon_url2 = coupon_url2;
    }
}
