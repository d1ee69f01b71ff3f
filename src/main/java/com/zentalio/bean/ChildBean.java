/*
 * Serializable id and name pair, so it can travel in a Bundle; an unset id reads 0 and an unset
 * name reads null.
 */
package com.zentalio.bean;

import java.io.Serializable;

/**
 * 社区的子分类
 */
public class ChildBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
