/*
 * One withdrawal record; only id is numeric, while the amount and the time are strings.
 */
package com.bralevo.data.bean;

/**
 * 提现记录：created 为秒，apply_status 为审核状态的文字，msg 为说明
 */
public class WithdrawallogInfo {
    public int id;
    public String created;
    public String withdraw_money;
    public String apply_status;
    public String msg;
}
