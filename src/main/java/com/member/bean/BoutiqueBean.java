/*
 * Getter/setter holder for one entry of ClassThirdBean's boutique list. Every field, including fid
 * and listtype, is a String. Empty checks and listtype comparisons therefore work on text such as
 * "1", not on numbers.
 */
package com.member.bean;

/**
 * 会员首页的精品按钮：fid 为空时打开 thirdid 网址，否则按 listtype 打开分类（1 二级，2 三级）
 */
public class BoutiqueBean {
    private String thumb;
    private String title;
    private String introduction;
    private String fid;
    private String thirdid;
    private String listtype;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    public String getListtype() {
        return listtype;
    }

    public void setListtype(String listtype) {
        this.listtype = listtype;
    }
}
