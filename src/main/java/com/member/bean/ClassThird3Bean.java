/*
 * Holder for one category's content: a header image plus a list of the top-level
 * com.member.bean.DataBean entries. data stays null until something sets it.
 */
package com.member.bean;

import java.util.List;

/**
 * 一个分类的内容（api/classthird2?id=）：顶部图片与条目
 */
public class ClassThird3Bean {
    private String img;
    private List<DataBean> data;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
