/*
 * Holds a balance query reply: a code and message, plus balance data with its valid time.
 */
package com.lzy.sdk;

public class BalanceMode {

	public String code;
	public String msg;
	public BalanceData data;

	public class BalanceData {

		public String balance;
		public String valid_time;

	}
}
