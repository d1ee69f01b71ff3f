/*
 * Holds a user's profile and earnings summary as public fields plus getters and setters. Every
 * field is a String or a primitive, so instances can be written whole with Java serialization. The
 * types are mixed: balance and the today, month and all-time estimates are strings, while
 * member_balance and the two last-month figures are doubles. A missing value therefore reads as
 * null for the string fields but as 0 or 0.0 for the numeric ones, so callers must test each kind
 * differently.
 */
package com.beltara.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String uid;
    public String header_img;
    public String mobile;
    public String nickname;
    public String recommend_code;
    public String balance;
    /**
     * is_senior is a String flag, while is_vip and is_keep are ints, so each has to be checked
     * with its own kind of comparison.
     */
    public String is_senior;

    /**
     * This member_balance is a double, whereas GetMemListBean.member_balance is a String, so
     * converting between the two needs explicit parsing or formatting.
     */
    public double member_balance;//用户当前购买包金额

    public String today_ygsr;//今日预估收入
    public String month_ygsr;//本月预估收入
    /**
     * As doubles, both last-month figures default to 0.0 when the source leaves them out, so they
     * can't be told apart from a real zero.
     */
    public double last_month_yg;//上月预估收益
    public double last_month_js;//上月结算收益
    public String all_ygsr;//全部预估收入

    /**
     * is_keep defaults to 0 when unset, and keep_title is only meaningful together with it;
     * nothing in this class links the two.
     */
    public int is_keep;//是否有月度考核
    public String keep_title;//考核方案

    /**
     * is_vip defaults to 0 when unset, and this class attaches no meaning to any particular value.
     */
    public int is_vip;//是否是会员

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIs_senior() {
        return is_senior;
    }

    public void setIs_senior(String is_senior) {
        this.is_senior = is_senior;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getMember_balance() {
        return member_balance;
    }

    public void setMember_balance(double member_balance) {
        this.member_balance = member_balance;
    }

    public String getRecommend_code() {
        return recommend_code;
    }

    public void setRecommend_code(String recommend_code) {
        this.recommend_code = recommend_code;
    }

    public String getToday_ygsr() {
        return today_ygsr;
    }

    public void setToday_ygsr(String today_ygsr) {
        this.today_ygsr = today_ygsr;
    }

    public String getMonth_ygsr() {
        return month_ygsr;
    }

    public void setMonth_ygsr(String month_ygsr) {
        this.month_ygsr = month_ygsr;
    }

    public double getLast_month_yg() {
        return last_month_yg;
    }

    public void setLast_month_yg(double last_month_yg) {
        this.last_month_yg = last_month_yg;
    }

    public double getLast_month_js() {
        return last_month_js;
    }

    public void setLast_month_js(double last_month_js) {
        this.last_month_js = last_month_js;
    }

    public String getAll_ygsr() {
        return all_ygsr;
    }

    public void setAll_ygsr(String all_ygsr) {
        this.all_ygsr = all_ygsr;
    }

    public int getIs_keep() {
        return is_keep;
    }

    public void setIs_keep(int is_keep) {
        this.is_keep = is_keep;
    }

    public String getKeep_title() {
        return keep_title;
    }

    public void setKeep_title(String keep_title) {
        this.keep_title = keep_title;
    }
}
