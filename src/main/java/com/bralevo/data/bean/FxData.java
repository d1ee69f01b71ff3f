/*
 * Single-field holder for the withdrawable commission balance, kept as a string.
 */
package com.bralevo.data.bean;

/**
 * 分销佣金：可提现余额
 */
public class FxData {
    public String share_balance;
}
