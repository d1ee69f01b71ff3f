package com.renbeno.bean;

public class ClassBean {

    /**
     * id : 1
     * name : 手机数码
     */

    public String id;
    public String name;

}
