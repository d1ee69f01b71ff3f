/*
 * Public-field holder for the withdrawal info reply; only mem_cash_balance is numeric, and the
 * other amounts stay strings.
 */
package com.beltara.bean;

/**
 * 提现规则：最低提现金额、手续费、到账时间、会员余额每笔的扣除
 */
public class DrawInfoBean {
    public int errcode;
    public DataBean data;

    public static class DataBean {
        public String min_cash;
        public String cash_rate;
        public String cash_time;
        public double mem_cash_balance;
    }
}
