/*
 * Groups a token, an rcode text and a nested settings object into one serializable value, each
 * read and set through plain accessors. The nested settings class repeats the fields of the
 * top-level settings bean in this package and adds one more. The app_config field uses this nested
 * copy, not the top-level class.
 */
package com.bralavik.bean;

import java.io.Serializable;

/**
 * Inside this class the simple name AppConfigBean resolves to the member class below.
 * getApp_config and setApp_config therefore take and return LoginBean.AppConfigBean, and passing a
 * com.bralavik.bean.AppConfigBean to them does not compile.
 */
public class LoginBean implements Serializable {

    private String token;
    private AppConfigBean app_config;
    /**
     * rcode is public as well as having accessors, so it can be read or written directly without
     * going through setRcode.
     */
    public  String rcode;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AppConfigBean getApp_config() {
        return app_config;
    }

    public void setApp_config(AppConfigBean app_config) {
        this.app_config = app_config;
    }


    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    /**
     * Prints token and app_config but leaves rcode out. The nested class has no toString of its
     * own, so the config appears in Object's default class-name-and-hash form, or as null when
     * unset.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", app_config=" + app_config +
                '}';
    }

    /**
     * Static, so it holds no reference to an enclosing LoginBean and can be created and serialized
     * on its own. Being Serializable also lets it be written out inside a serialized LoginBean.
     */
    public static class AppConfigBean implements Serializable {

        private String id;
        private String app_name;
        private String service_qq;
        private String service_wx;
        private String service_phone;
        private String buy_mode;
        private String buy_proportion;
        private String buy_fixed;
        private String led;
        private String hot_search;
        private String btn_label;
        private String detail_remark;
        private String pid;
        /**
         * Unlike the other fields, which start as null, this one starts as "0".
         * getReappearance_open returns "0" until setReappearance_open replaces it, even with null.
         */
        private String reappearance_open="0";

        public String getReappearance_open() {
            return reappearance_open;
        }

        public void setReappearance_open(String reappearance_open) {
            this.reappearance_open = reappearance_open;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getService_qq() {
            return service_qq;
        }

        public void setService_qq(String service_qq) {
            this.service_qq = service_qq;
        }

        public String getService_wx() {
            return service_wx;
        }

        public void setService_wx(String service_wx) {
            this.service_wx = service_wx;
        }

        public String getService_phone() {
            return service_phone;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public String getBuy_mode() {
            return buy_mode;
        }

        public void setBuy_mode(String buy_mode) {
            this.buy_mode = buy_mode;
        }

        public String getBuy_proportion() {
            return buy_proportion;
        }

        public void setBuy_proportion(String buy_proportion) {
            this.buy_proportion = buy_proportion;
        }

        public String getBuy_fixed() {
            return buy_fixed;
        }

        public void setBuy_fixed(String buy_fixed) {
            this.buy_fixed = buy_fixed;
        }

        public String getLed() {
            return led;
        }

        public void setLed(String led) {
            this.led = led;
        }

        public String getHot_search() {
            return hot_search;
        }

        public void setHot_search(String hot_search) {
            this.hot_search = hot_search;
        }

        public String getBtn_label() {
            return btn_label;
        }

        public void setBtn_label(String btn_label) {
            this.btn_label = btn_label;
        }

        public String getDetail_remark() {
            return detail_remark;
        }

        public void setDetail_remark(String detail_remark) {
            this.detail_remark = detail_remark;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
