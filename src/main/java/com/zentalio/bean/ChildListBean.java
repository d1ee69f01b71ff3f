/*
 * Serializable holder for one item: the master_image, img, end_price and item_id strings. Each is
 * a public field that can also be read and set through its getter and setter pair.
 */
package com.zentalio.bean;

import java.io.Serializable;

public class ChildListBean implements Serializable{
    public String  master_image;
    public String img;
    public String end_price;
    public String item_id;//商品的id
    public String getMaster_image() {
        return master_image;
    }

    public void setMaster_image(String master_image) {
        this.master_image = master_image;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEnd_price() {
        return end_price;
    }

    public void setEnd_price(String end_price) {
        this.end_price = end_price;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
}
