package com.bralevo.data.bean;

/**
 * 通话记录的一行：同一号码的多次通话合为一行，count 为次数
 */
public class CallLogInfo {
    public String name;
    public String number;
    /** 1 接入 2 拨出 3 未接 */
    public String type;
    /** 毫秒 */
    public String date;
    public String duration;
    public int count = 1;
}
