/*
 * Latest-version record: a numeric version code, the forced flag, a message and a url.
 */
package com.bralevo.data.bean;

/**
 * 最新版本：forced 为 "1" 时强制升级
 */
public class VersionInfo {
    public int version;
    public String forced;
    public String msg;
    public String url;
}
