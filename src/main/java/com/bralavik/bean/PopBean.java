/*
 * Read-only pop-up ad settings. The mode fields are strings, so checks must compare them with "0",
 * "1" and "2" as text, not as numbers; click_param, clipboard and label are further strings with
 * no rule attached here.
 */
package com.bralavik.bean;

/**
 * 弹窗广告：pop_mode 0 文字 1 图片；url_mode 0 应用内网页 1 浏览器 2 商品列表
 */
public class PopBean {
    private String pop_mode;
    private String content;
    private String pic;
    private String url;
    private String url_mode;
    private String click_param;
    private String clipboard;
    private String label;

    public String getPop_mode() {
        return pop_mode;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_mode() {
        return url_mode;
    }

    public String getClick_param() {
        return click_param;
    }

    public String getClipboard() {
        return clipboard;
    }

    public String getLabel() {
        return label;
    }
}
