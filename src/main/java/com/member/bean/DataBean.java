/*
 * Top-level getter/setter holder used by ClassThird3Bean.data, separate from the nested DataBean
 * classes in other beans. It carries two image fields, thumb and img, plus title, introduction and
 * thirdid, all strings and with no logic.
 */
package com.member.bean;

/**
 * 分类的条目：点击打开 thirdid 网址
 */
public class DataBean {
    private String thumb;
    private String img;
    private String title;
    private String introduction;
    private String thirdid;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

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

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }
}
