/*
 * Tab title data that adds two plain string fields, listType and id, to TabLayoutTitleBean, each
 * with a getter and a setter and no checks on either.
 */
package com.base.bean;

import com.zentalio.bean.TabLayoutTitleBean;

/**
 * 标签页的标题（同 TabLayoutTitleBean），另有其类型与 id
 */
public class CommonTabLayoutTitleBean extends TabLayoutTitleBean {
    private String listType;
    private String id;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
