/*
 * A serializable group tab whose label can be replaced through setLabel. Its url has a getter
 * only.
 */
package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 影视顶部分组：标签名与该组网页
 */
public class TopGroupBtnBean implements Serializable {
    private String label;
    private String url;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }
}
