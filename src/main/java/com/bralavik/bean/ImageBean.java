/*
 * One image in a multi-image set, with a getter and setter for each of its three string fields; it
 * is Serializable, so it can be put into intents or bundles.
 */
package com.bralavik.bean;

import java.io.Serializable;

/**
 * 多图中的一张：图片，商品的价格与 id（不是商品时为空）
 */
public class ImageBean implements Serializable {
    private String image;
    private String price;
    private String item_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
