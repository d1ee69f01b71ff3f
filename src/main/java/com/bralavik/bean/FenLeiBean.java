/*
 * Read-only category id and name, both kept as strings.
 */
package com.bralavik.bean;

/**
 * 商品分类
 */
public class FenLeiBean {
    private String cid;
    private String class_name;

    public String getCid() {
        return cid;
    }

    public String getClass_name() {
        return class_name;
    }
}
