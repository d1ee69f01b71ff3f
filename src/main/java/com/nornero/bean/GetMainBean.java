/*
 * Read-only holder for the home screen data: it has getters but no setters or constructor, so its
 * private fields can only be filled reflectively, as JSON libraries that write fields directly do.
 * Any list that was never filled reads as null, not empty, so callers must check before iterating.
 */
package com.nornero.bean;

import com.bralavik.bean.ItemBean;
import com.bralevo.data.bean.BannerBean;
import com.bralevo.data.bean.MainBannerBean;
import com.bralevo.data.bean.TopBtnBean;

import java.util.List;

/**
 * 首页：轮播图、按钮、公告、横幅、累计省钱、精选、推荐与优选商品
 */
public class GetMainBean {
    private List<BannerBean> banner;
    private List<TopBtnBean> top_btn;
    private String led;
    private List<MainBannerBean> main_banner;
    /**
     * A primitive double, so an absent value reads 0.0 rather than null.
     */
    private double all_save_money;
    private List<ItemBean> good_item;
    private List<ItemBean> recommend_items;
    private List<ItemBean> items;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<TopBtnBean> getTop_btn() {
        return top_btn;
    }

    public String getLed() {
        return led;
    }

    public List<MainBannerBean> getMain_banner() {
        return main_banner;
    }

    public double getAll_save_money() {
        return all_save_money;
    }

    public List<ItemBean> getGood_item() {
        return good_item;
    }

    public List<ItemBean> getRecommend_items() {
        return recommend_items;
    }

    public List<ItemBean> getItems() {
        return items;
    }
}
