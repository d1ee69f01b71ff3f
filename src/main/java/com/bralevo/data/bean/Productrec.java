/*
 * Recommended product with every value, including price and distance, kept as a string.
 */
package com.bralevo.data.bean;

/**
 * 推荐商品：图片、名称、说明、价格与距离（千米）
 */
public class Productrec {
    public String id;
    public String product_thumb;
    public String name;
    public String dec;
    public String max_price;
    public String distance;
}
