/*
 * Getter/setter holder for one banner entry of ClassThirdBean; both fields are strings.
 */
package com.member.bean;

/**
 * 会员首页的轮播图：图片与点击打开的网址
 */
public class BannerBean {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
