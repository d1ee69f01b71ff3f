/*
 * Data holder for one function grid cell: its type, link, label and icon.
 */
package com.bralevo.data.bean;

/**
 * 功能格子：moduleselect 为功能类型
 */
public class Module {
    public String moduleselect;
    public String url;
    public String name;
    /** 图标地址 */
    public String img;
}
