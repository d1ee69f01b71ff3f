package com.bralevo.data.bean;

/**
 * 登录与刷新接口返回的用户资料
 */
public class UserLoginBean {
    public String mobile;
    public String dataver;
    public App app = new App();
    public SetBean set;

    public static class App {
        public String callimg;
        public String callback_tones;
        public String hotcall;
    }

    public static class SetBean {
        public String manager_qr;

        public String getManager_qr() {
            return manager_qr;
        }
    }
}
