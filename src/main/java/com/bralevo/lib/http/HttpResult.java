package com.bralevo.lib.http;

/**
 * 接口返回 {errcode, errmsg, data}；errcode 为 0 表示成功，text 为 data 的原文
 */
public class HttpResult<T> {
    public int errcode = -1;
    public String errmsg;
    public T data;
    public String text;
}
