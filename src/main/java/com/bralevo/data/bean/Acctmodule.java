package com.bralevo.data.bean;

/**
 * 商城推荐栏目：type 为 1 商家主页、2 商家动态、3 商家列表、4 优惠券、5 抽奖
 */
public class Acctmodule {
    public String type;
    public String title;
    public String img;
    public String keywords;
}
