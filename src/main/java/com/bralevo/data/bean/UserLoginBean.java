/*
 * User profile returned by login and refresh, made of public string fields and nested groups. App
 * holds call, shop, pay and message settings. SetBean holds the manager code, service contacts,
 * share data and personal banners. The remaining fields are lists of modules, account modules,
 * banners, dial banners and recommended products.
 */
package com.bralevo.data.bean;

import java.util.List;

/**
 * 登录与刷新接口返回的用户资料
 */
public class UserLoginBean {
    /**
     * Numbers such as balance and dates such as expdate are kept as strings.
     */
    public String mobile;
    public String dataver;
    public String balance;
    public String exchange_balance;
    public String expdate;
    public String vip1;
    public String vip1NeedMoney;
    public String platform;
    public String shownum_mode;
    public String authMobile;
    public String myorderisshow;
    /**
     * app starts as an empty App, so its fields can be read before any data has been assigned. set
     * and the lists have no default and stay null until they are filled.
     */
    public App app = new App();
    public SetBean set;
    public List<Module> module;
    public List<Acctmodule> acctmodule;
    public List<Banner> banner;
    /**
     * dial_banner uses the same Banner type, an ico and url pair, as banner.
     */
    public List<Banner> dial_banner;
    public List<Productrec> productrec;

    public static class App {
        public String callimg;
        public String callback_tones;
        public String hotcall;
        public String appname;
        public String bulletin;
        public String client_pay_url;
        public String client_shop_url;
        public String recommend_msg;
        public String sms_msg;
    }

    /**
     * SetBean's fields are public and also have getters; both ways read the same value.
     */
    public static class SetBean {
        public String manager_qr;
        public ServiceBean service;
        public ShareBean share;
        public List<BannerItem> personal_banner;

        public String getManager_qr() {
            return manager_qr;
        }

        public ServiceBean getService() {
            return service;
        }

        public ShareBean getShare() {
            return share;
        }

        public List<BannerItem> getPersonal_banner() {
            return personal_banner;
        }

        /** 客服 */
        public static class ServiceBean {
            public String wx;
            public String qq;

            public String getWx() {
                return wx;
            }

            public String getQq() {
                return qq;
            }
        }

        /** 分享的标题、描述、链接与图片 */
        public static class ShareBean {
            public String title;
            public String desc;
            public String url;
            public String pic;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getUrl() {
                return url;
            }

            public String getPic() {
                return pic;
            }
        }

        /**
         * One personal-page banner, made of a link and a picture.
         */
        public static class BannerItem {
            public String url;
            public String pic;

            public String getUrl() {
                return url;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
