/*
 * One row of the merchant list, carrying distance and coupons; MerchantItemAdapter shows only the
 * first coupon.
 */
package com.renbeno.bean;

import java.util.List;

public class NewMzacctListBean {


    /**
     * id : 6
     * popularity : 8583
     * appname : 保健按摩
     * start_time : 6:00
     * end_time : 23:00
     * distance : 23.1
     * coupon : [{"id":"32","title":"优惠券","content":"优惠券1","img_url":"xxxxxxxxxx"}]
     */

    public String id;
    public String popularity;
    public String appname;
    public String brand_ico;
    public String brand_tip;
    public String start_time;
    public String end_time;
    /**
     * The distance is a string shown as is, e.g. "23.1", with no unit added.
     */
    public String distance;
    public List<CouponBean> coupon;

}
