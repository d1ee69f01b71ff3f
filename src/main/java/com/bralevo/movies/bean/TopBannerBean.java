/*
 * A serializable banner entry with picture, label and url. Only getters are shown, so its fields
 * are filled from outside.
 */
package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 影视轮播图：图片、标题与播放网页
 */
public class TopBannerBean implements Serializable {
    private String pic;
    private String label;
    private String url;

    public String getPic() {
        return pic;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
