/*
 * Serializable wrapper that holds a single WxPayInfoBean in its wxpayinfo field.
 */
package com.beltara.bean;

import java.io.Serializable;

/**
 * 微信支付Bean
 */
public class MemWxPayBean implements Serializable {

    public WxPayInfoBean wxpayinfo;

    public WxPayInfoBean getWxpayinfo() {
        return wxpayinfo;
    }

    public void setWxpayinfo(WxPayInfoBean wxpayinfo) {
        this.wxpayinfo = wxpayinfo;
    }
}
