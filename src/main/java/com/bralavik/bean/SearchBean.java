/*
 * Mutable holder for one search history keyword string.
 */
package com.bralavik.bean;

/**
 * 搜索历史
 */
public class SearchBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
