/*
 * Serializable holder for an item record: ID, picture, title, two prices, sales, type and a ygsr
 * string, plus two balance strings and an int flag. Its accessors only read and write the fields;
 * nothing is computed or checked.
 */
package com.bralavik.bean;

import java.io.Serializable;

public class GetRushBuyBean implements Serializable {

    public String item_id;
    public String pic;
    public String title;
    /**
     * Both prices are doubles, so a value that is never set stays 0.0 rather than null.
     */
    public double old_price;
    public double coupon_price;
    /**
     * Sales is kept as a string, so any formatting stays exactly as received.
     */
    public String sales;
    public String item_type;
    public String ygsr;

    /**
     * These two balance fields are private, unlike the public fields above, so only their
     * accessors reach them.
     */
    private String my_defbalacne;
    private String my_membalacne;
    /**
     * A value that is never set stays 0.
     */
    public int is_up_mem;


    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getYgsr() {
        return ygsr;
    }

    public void setYgsr(String ygsr) {
        this.ygsr = ygsr;
    }



    public String getMy_defbalacne() {
        return my_defbalacne;
    }

    public void setMy_defbalacne(String my_defbalacne) {
        this.my_defbalacne = my_defbalacne;
    }

    public String getMy_membalacne() {
        return my_membalacne;
    }

    public void setMy_membalacne(String my_membalacne) {
        this.my_membalacne = my_membalacne;
    }

    public int getIs_up_mem() {
        return is_up_mem;
    }

    public void setIs_up_mem(int is_up_mem) {
        this.is_up_mem = is_up_mem;
    }



}
