package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 需付费播放的网址（随首页数据传给播放页）
 */
public class UrlListNeedPay2PlayBean implements Serializable {
}
