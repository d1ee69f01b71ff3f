/*
 * Holds one product's detail reply: images, title and text, prices and coupon dates kept as
 * strings, two int flags, a detail page URL and recommended items that reuse ItemBean. The private
 * fields have getters only, so callers here read them but never change them.
 */
package com.bralavik.bean;

import java.util.List;

/**
 * 商品详情；collection 为 1 表示已收藏
 */
public class DetailBean {
    private List<Img> images;
    private String item_type;
    private String title;
    private String recommend_msg;
    private String end_price;
    private String old_price;
    private String sales;
    private String coupon_price;
    private String coupon_begin;
    private String coupon_end;
    private String mem_balacne;
    private String up_membalacne;
    private int is_keep;
    private int is_buy;
    private String detail_url;
    private List<ItemBean> recommend_list;

    public List<Img> getImages() {
        return images;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public String getRecommend_msg() {
        return recommend_msg;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSales() {
        return sales;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getCoupon_begin() {
        return coupon_begin;
    }

    public String getCoupon_end() {
        return coupon_end;
    }

    public String getMem_balacne() {
        return mem_balacne;
    }

    public String getUp_membalacne() {
        return up_membalacne;
    }

    public int getIs_keep() {
        return is_keep;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public List<ItemBean> getRecommend_list() {
        return recommend_list;
    }

    /**
     * Unlike the other fields, this one is public with no getter, so code reads and sets it
     * directly.
     */
    public int collection;

    /**
     * Each image comes as an object with one img URL field rather than as a bare string.
     */
    public static class Img {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
