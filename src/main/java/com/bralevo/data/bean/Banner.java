/*
 * Plain data holder for one banner: its icon image address and its link.
 */
package com.bralevo.data.bean;

/**
 * 横幅：图片与链接
 */
public class Banner {
    public String ico;
    public String url;
}
