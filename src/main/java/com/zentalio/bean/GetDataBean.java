/*
 * Serializable holder for one community post: plain getters and setters with no checks, so every
 * field is null until set. Being Serializable lets a post be put in a Bundle or Intent, but only
 * if the child list and its ChildListBean items serialize too.
 */
package com.zentalio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区的一条内容（community/getdata）：发布者、文案、图片或商品；share_type 为 "def" 时分享到微信
 */
public class GetDataBean implements Serializable {
    private String id;
    private String admin_avatar;
    private String admin_name;
    /**
     * A count kept as text; it must be parsed before any arithmetic, and it may be null.
     */
    private String share_num;
    private String text_copy;
    private String created;
    private String texts;
    /**
     * Null unless set, so check it before iterating.
     */
    private List<ChildListBean> child;
    private String share_type;
    private String share_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdmin_avatar() {
        return admin_avatar;
    }

    public void setAdmin_avatar(String admin_avatar) {
        this.admin_avatar = admin_avatar;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getText_copy() {
        return text_copy;
    }

    public void setText_copy(String text_copy) {
        this.text_copy = text_copy;
    }

    /**
     * Raw text, not a date; nothing here parses it.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTexts() {
        return texts;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }

    public List<ChildListBean> getChild() {
        return child;
    }

    public void setChild(List<ChildListBean> child) {
        this.child = child;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }
}
