/*
 * A serializable button with id, icon, label and page url. No constructor or setter is shown, so
 * the values come from deserialization or reflection.
 */
package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 其他按钮：编号、图标、名称与网页
 */
public class OtherBtnBean implements Serializable {
    private String id;
    private String pic;
    private String label;
    private String url;

    public String getId() {
        return id;
    }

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
