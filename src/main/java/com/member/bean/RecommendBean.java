/*
 * Holds six string values, each read and written through its own getter and setter with no checks
 * or conversion. Every field starts null and stays null until its setter runs, so a caller reading
 * an unset value must handle null.
 */
package com.member.bean;

/**
 * 会员首页的推荐：同精品按钮
 */
public class RecommendBean {
    private String img;
    private String title;
    private String introduction;
    /**
     * fid, thirdid and listtype stay raw strings; nothing here parses them or limits which values
     * they take.
     */
    private String fid;
    private String thirdid;
    private String listtype;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
