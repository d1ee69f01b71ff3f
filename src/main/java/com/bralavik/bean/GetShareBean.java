/*
 * Read-only share material; it is Serializable, so CreateShareActivity can receive it as the
 * "info" intent extra.
 */
package com.bralavik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分享素材：商品图片、分享文案与推广链接
 */
public class GetShareBean implements Serializable {
    private List<String> images;
    private String content;
    private String url;

    public List<String> getImages() {
        return images;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
