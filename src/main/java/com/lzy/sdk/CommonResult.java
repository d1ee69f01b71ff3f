/*
 * Carries only the code and message of a server reply, and is the parsed result type for call-back
 * requests.
 */
package com.lzy.sdk;

public class CommonResult {

	public String code;
	public String msg;

}
