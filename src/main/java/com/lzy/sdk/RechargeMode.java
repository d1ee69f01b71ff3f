/*
 * Holds the code and message of a card recharge reply.
 */
package com.lzy.sdk;

public class RechargeMode {

	public String code;
	public String msg;

}
