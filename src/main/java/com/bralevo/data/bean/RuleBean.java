/*
 * Two string fields, one for the user agreement and one for the privacy terms.
 */
package com.bralevo.data.bean;

/**
 * 用户协议 / 隐私条款
 */
public class RuleBean {
    public String agreement;
    public String msg_url;
}
