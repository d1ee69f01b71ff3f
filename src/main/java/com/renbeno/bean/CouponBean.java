package com.renbeno.bean;

public class CouponBean {

    /**
     * coupon_key : xxxxxxxxxx
     * img_url : xxxxxxxxxx
     * id : id
     * title : title
     * content : content
     */

    public String coupon_key;
    public String img_url;
    public String id;
    public String title;
    public String content;


}
