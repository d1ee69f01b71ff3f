/*
 * One row for CommissionRecordActivity's list; all three fields are strings.
 */
package com.beltara.bean;

/**
 * 佣金记录：下单的粉丝、佣金、时间
 */
public class MemOrderBean {
    public String username;
    public String balance;
    public String created;
}
