package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 不加载的网址（随首页数据传给播放页）
 */
public class UrlListNotLoadBean implements Serializable {
}
