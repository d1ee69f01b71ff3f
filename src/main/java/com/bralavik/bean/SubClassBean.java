/*
 * Read-only sub-category id and name, laid out like FenLeiBean.
 */
package com.bralavik.bean;

/**
 * 子分类
 */
public class SubClassBean {
    private String cid;
    private String class_name;

    public String getCid() {
        return cid;
    }

    public String getClass_name() {
        return class_name;
    }
}
