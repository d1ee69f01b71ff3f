/*
 * One data holder serves both claimable and claimed coupons. Every field, including counts, values
 * and times, is kept as a string, so callers must parse numbers themselves.
 */
package com.bralevo.data.bean;

/**
 * 优惠券：可领取的券（coupon_key）与用户领到的券（id、code、used）
 */
public class Coupon {
    public String id;
    public String coupon_key;
    public String img_url;
    public String title;
    public String denomination;
    public String par_value;
    public String begin_time;
    public String end_time;
    public String receive_num;
    public String allow_num;
    public String content;
    public String appname;
    public String address;
    public String hotcall;
    public String used;
    public String code;
}
