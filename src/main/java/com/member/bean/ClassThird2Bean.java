/*
 * Getter/setter holder for one category. id and listtype are strings, so listtype values are
 * compared as text such as "0".
 */
package com.member.bean;

/**
 * 会员首页的分类（api/classthird2）：listtype 0 精选，1 二级，2 三级
 */
public class ClassThird2Bean {
    private String id;
    private String title;
    private String listtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getListtype() {
        return listtype;
    }

    public void setListtype(String listtype) {
        this.listtype = listtype;
    }
}
