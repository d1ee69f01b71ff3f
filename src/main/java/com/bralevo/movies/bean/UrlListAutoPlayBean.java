package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 自动播放的网址（随首页数据传给播放页）
 */
public class UrlListAutoPlayBean implements Serializable {
}
