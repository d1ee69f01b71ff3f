package com.bralevo.data.bean;

/**
 * 商家账号登录信息
 */
public class BusinessLoginInfo {
}
