package com.bralavik.bean;

/**
 * 轮播图：click_class 为 url 打开网页，view 打开商品（url 为 “…#商品id”）
 */
public class BannerBean {
    private String pic;
    private String click_class;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getClick_class() {
        return click_class;
    }

    public String getUrl() {
        return url;
    }
}
