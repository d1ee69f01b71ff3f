/*
 * Merchant name and logo together with one page of that merchant's posts.
 */
package com.bralevo.data.bean;

import java.util.List;

/**
 * 商家动态列表：商家的名称、标志与一页动态
 */
public class MzMoveInfo {
    public String brand_ico;
    public String appname;
    public List<FriendDynicBean> mzmove;
}
