package com.bralevo.movies.bean;

import java.io.Serializable;

/**
 * 网页注入的脚本（随首页数据传给播放页）
 */
public class PageJsBean implements Serializable {
}
