/*
 * Serializable holder for the main page data: a led string, a play image string and nine lists of
 * item beans. Each value is a public field and also has a getter and setter. Getters return the
 * stored reference and setters keep the given one, so no list is copied. Being Serializable lets
 * MoviesMainFragment put the whole object into an Intent extra. That works only if every list and
 * element it holds is serializable too.
 */
package com.bralevo.movies.bean;

import java.io.Serializable;
import java.util.List;

public class GetMainBean implements Serializable {
    public List<TopGroupBtnBean> getTop_group_btn() {
        return top_group_btn;
    }

    public void setTop_group_btn(List<TopGroupBtnBean> top_group_btn) {
        this.top_group_btn = top_group_btn;
    }

    /**
     * MoviesMainFragment shows this only when it is neither null nor empty, and otherwise leaves
     * its led view unchanged.
     */
    public String led;

    /**
     * Kept only as a string here; nothing in this class reads or converts it.
     */
    public String play_img_base64;
    /**
     * Every list field starts as null, so readers check for null before size, as
     * MoviesMainFragment does for top_banner, movie_btn and other_btn.
     */
    public List<TopGroupBtnBean> top_group_btn;
    public List<TopBannerBean> top_banner;
    public List<MovieBtnBean> movie_btn;
    public List<OtherBtnBean> other_btn;
    public List<UrlListNeedPay2PlayBean> url_list_needpay2play;
    public List<UrlListAutoPlayBean> url_list_autoplay;
    public List<UrlListNotLoadBean> url_list_notload;
    public List<UrlListNeed2PcWebBean> url_list_need2pcweb;
    public List<PageJsBean> page_js;

    public String getLed() {
        return led;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public List<MovieBtnBean> getMovie_btn() {
        return movie_btn;
    }

    public void setMovie_btn(List<MovieBtnBean> movie_btn) {
        this.movie_btn = movie_btn;
    }

    public List<OtherBtnBean> getOther_btn() {
        return other_btn;
    }

    public void setOther_btn(List<OtherBtnBean> other_btn) {
        this.other_btn = other_btn;
    }

    public List<UrlListNeedPay2PlayBean> getUrl_list_needpay2play() {
        return url_list_needpay2play;
    }

    public void setUrl_list_needpay2play(List<UrlListNeedPay2PlayBean> url_list_needpay2play) {
        this.url_list_needpay2play = url_list_needpay2play;
    }

    public String getPlay_img_base64() {
        return play_img_base64;
    }

    public void setPlay_img_base64(String play_img_base64) {
        this.play_img_base64 = play_img_base64;
    }

    public List<UrlListAutoPlayBean> getUrl_list_autoplay() {
        return url_list_autoplay;
    }

    public void setUrl_list_autoplay(List<UrlListAutoPlayBean> url_list_autoplay) {
        this.url_list_autoplay = url_list_autoplay;
    }

    public List<UrlListNotLoadBean> getUrl_list_notload() {
        return url_list_notload;
    }

    public void setUrl_list_notload(List<UrlListNotLoadBean> url_list_notload) {
        this.url_list_notload = url_list_notload;
    }

    public List<UrlListNeed2PcWebBean> getUrl_list_need2pcweb() {
        return url_list_need2pcweb;
    }

    public void setUrl_list_need2pcweb(List<UrlListNeed2PcWebBean> url_list_need2pcweb) {
        this.url_list_need2pcweb = url_list_need2pcweb;
    }

    public List<PageJsBean> getPage_js() {
        return page_js;
    }

    public void setPage_js(List<PageJsBean> page_js) {
        this.page_js = page_js;
    }

    public List<TopBannerBean> getTop_banner() {
        return top_banner;
    }

    public void setTop_banner(List<TopBannerBean> top_banner) {
        this.top_banner = top_banner;
    }
}
