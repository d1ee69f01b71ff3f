/*
 * Data holder for a merchant home page; mzbanner holds that page's Banner entries.
 */
package com.bralevo.data.bean;

import java.util.List;

/**
 * 商家主页资料：横幅、标志、名称、公告、电话、地址与地图链接
 */
public class BusinessInfo {
    public List<Banner> mzbanner;
    public String brand_ico;
    public String appname;
    public String bulletin;
    public String hotcall;
    public String address;
    public String baiduurl;
}
