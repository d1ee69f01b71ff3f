/*
 * Gson fills alipaystr by reflection; with only a getter, code can read it but not set it.
 */
package com.bralevo.solbevel.me.bean;

/**
 * 开通会员的支付宝订单
 */
public class MemAlipayBean {
    private String alipaystr;

    public String getAlipaystr() {
        return alipaystr;
    }
}
