package com.bralevo.data.bean;

/**
 * 微信支付配置
 */
public class WXConfig {
}
