/*
 * One page of coupons together with the paging value minid.
 */
package com.bralevo.data.bean;

import java.util.List;

/**
 * 优惠券列表的一页：minid 为本页最小的 id，取下一页时传回
 */
public class CouponListData {
    public int minid;
    public List<Coupon> data;
}
