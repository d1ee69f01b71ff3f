/*
 * Holds only the openid, which is readable through its getter.
 */
package com.bralevo.data.bean;

/**
 * 未绑定手机号的微信用户
 */
public class OpenIdBean {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
