/*
 * Serializable holder for one titleName string, a public field with a getter and setter.
 */
package com.zentalio.bean;

import java.io.Serializable;

public class TabLayoutTitleBean implements Serializable{
    public String titleName;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
