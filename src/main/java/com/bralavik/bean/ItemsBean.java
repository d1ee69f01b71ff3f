/*
 * Read-only holder; item lists only the current page, so its size can be smaller than
 * record_total.
 */
package com.bralavik.bean;

import java.util.List;

/**
 * 一页商品与商品总数
 */
public class ItemsBean {
    private List<ItemBean> item;
    private int record_total;

    public List<ItemBean> getItem() {
        return item;
    }

    public int getRecord_total() {
        return record_total;
    }
}
