/*
 * Public string fields only, with the same three names as MemOrderBean.
 */
package com.beltara.bean;

/**
 * 升级奖励：升级的粉丝、奖励、时间
 */
public class UpreAwardBean {
    public String username;
    public String balance;
    public String created;
}
