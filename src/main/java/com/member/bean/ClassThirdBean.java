/*
 * Holder for the member home answer, with lists of BannerBean, BoutiqueBean and RecommendBean.
 * Each list is null until its setter runs or a parser fills it.
 */
package com.member.bean;

import java.util.List;

/**
 * 会员首页（api/classthird）：轮播图、精品按钮与推荐
 */
public class ClassThirdBean {
    private List<BannerBean> banner;
    private List<BoutiqueBean> boutique;
    private List<RecommendBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<BoutiqueBean> getBoutique() {
        return boutique;
    }

    public void setBoutique(List<BoutiqueBean> boutique) {
        this.boutique = boutique;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }
}
