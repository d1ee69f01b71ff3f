/*
 * Read-only summary of one product as shown in lists: id, image, title, prices and sales kept as
 * strings, an int named is_up_mem, and a nested seller. It is Serializable, so a whole item can be
 * written into an intent or bundle.
 */
package com.bralavik.bean;

import java.io.Serializable;

/**
 * 一件商品
 */
public class ItemBean implements Serializable {
    private String item_id;
    private String master_image;
    private String title;
    private String item_type;
    private String end_price;
    private String old_price;
    private String sales;
    private String coupon_price;
    private String my_defbalacne;
    private String my_membalacne;
    private int is_up_mem;
    private Seller seller;

    public String getItem_id() {
        return item_id;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getTitle() {
        return title;
    }

    public String getItem_type() {
        return item_type;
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

    public String getMy_defbalacne() {
        return my_defbalacne;
    }

    public String getMy_membalacne() {
        return my_membalacne;
    }

    public int getIs_up_mem() {
        return is_up_mem;
    }

    public Seller getSeller() {
        return seller;
    }

    /**
     * Seller must be Serializable too, because serializing an ItemBean also serializes its seller
     * field.
     */
    public static class Seller implements Serializable {
        private String ico;
        private String name;

        public String getIco() {
            return ico;
        }

        public String getName() {
            return name;
        }
    }
}
