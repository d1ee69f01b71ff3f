/*
 * Mutable pair of a time label and a state, both strings, so any comparison of hours or states
 * must work on text.
 */
package com.bralavik.bean;

/**
 * 限时抢购的整点与状态
 */
public class LimitTopBean {
    private String time;
    private String state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
