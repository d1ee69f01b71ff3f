/*
 * Read-only pair of a username and a created time, both kept as strings.
 */
package com.bralavik.bean;

/**
 * 最近购买的用户与时间（秒）
 */
public class DynamicMsgBean {
    private String username;
    private String created;

    public String getUsername() {
        return username;
    }

    public String getCreated() {
        return created;
    }
}
