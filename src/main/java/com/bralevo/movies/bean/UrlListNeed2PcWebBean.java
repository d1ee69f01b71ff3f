package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 需用电脑版打开的网址（随首页数据传给播放页）
 */
public class UrlListNeed2PcWebBean implements Serializable {
}
