/*
 * Holds the six values of a prepay order with getters only, so callers here can read them but not
 * change them; timestamp is the one numeric field, a long.
 */
package com.beltara.bean;

/**
 * 微信支付的预支付订单
 */
public class WxPayInfoBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
