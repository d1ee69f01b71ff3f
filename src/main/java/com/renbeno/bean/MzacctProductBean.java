package com.renbeno.bean;

public class MzacctProductBean {

    /**
     * id : 955
     * name : 大良生咸蛋
     * product_thumb : img://api/20200213/20200213160602_45340.jpg
     * max_price : 90.22
     * old_price : 120.00
     * dec : 大良生咸蛋
     */

    public String id;
    public String name;
    public String product_thumb;
    public String max_price;
    public String old_price;
    public String dec;


}
