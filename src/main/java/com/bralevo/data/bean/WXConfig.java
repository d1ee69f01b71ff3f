package com.bralevo.data.bean;

/**
 * 微信支付配置：code 为 1 时 payconfig 可用
 */
public class WXConfig {
    public int code;
    public PayConfig payconfig;

    /** 微信支付的 appid、商户号与密钥 */
    public static class PayConfig {
        public String wxappid;
        public String wxmchid;
        public String wxkey;
    }
}
