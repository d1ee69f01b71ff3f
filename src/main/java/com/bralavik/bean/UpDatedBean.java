/*
 * Serializable holder with public fields and matching getters for an int named force, a msg string
 * and a url string.
 */
package com.bralavik.bean;

import java.io.Serializable;

public class UpDatedBean implements Serializable {

    public int force;
    public String msg;
    public String url;

    public int getForce() {
        return force;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
