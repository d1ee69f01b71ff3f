package com.bralevo.data.bean;

/**
 * 商家账号登录信息
 */
public class BusinessLoginInfo {
    /** 余额（元） */
    public String balance;
    /** 等待页图片 */
    public String callimg;
    /** 顶部广告图片 */
    public String header_ico;
    /** 拨号页图片 */
    public String dial_banner;
    /** 品牌 logo */
    public String brand_ico;
}
