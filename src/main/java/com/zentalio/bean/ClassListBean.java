/*
 * Serializable category with its list of ChildBean children, which are Serializable too, so the
 * whole tree serializes as long as the list itself does. Its id is a String, while ChildBean's id
 * is an int.
 */
package com.zentalio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区的分类（community/classlist）及其子分类
 */
public class ClassListBean implements Serializable {
    private String id;
    private String name;
    private List<ChildBean> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }
}
