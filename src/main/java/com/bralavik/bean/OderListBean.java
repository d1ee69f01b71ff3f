/*
 * One order row, the type OrderActivity names for its reply list. Every field, including the
 * prices and the created time, is a read-only string, so any math or formatting needs parsing
 * first.
 */
package com.bralavik.bean;

/**
 * 一条订单
 */
public class OderListBean {
    private String pic;
    private String order_id;
    private String old_price;
    private String price;
    private String created;
    private String coupon_price;

    public String getPic() {
        return pic;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated() {
        return created;
    }

    public String getCoupon_price() {
        return coupon_price;
    }
}
