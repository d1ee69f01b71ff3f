/*
 * Holds the tag returned after a post is created; the caller sends this tag along with the post's
 * images.
 */
package com.bralevo.data.bean;

/**
 * 发表商家动态的返回：动态的标识，上传图片时带上
 */
public class UploadDynimacBean {
    public String tag;
}
