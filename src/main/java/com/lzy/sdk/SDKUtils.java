/*
 * Builds the signed POST requests for four operations: call-back, extend settings, balance query
 * and card recharge. Each creates a ResponseHandler for its reply type and adds agent_id and a
 * Unix time in seconds. It then adds a token from Utils.getMD5ForMiMiCall over the parameters, the
 * time and SDKManager.KEY, and posts to SDKManager.HTTP plus a base URL, API_TAG and a path. Only
 * extend uses BASE_URL; the other three use the base URLs that ExtendDataListener can replace.
 */
package com.lzy.sdk;

import com.loopj.android.http.RequestParams;

public class SDKUtils {

	public static void call(String callMobile, String targetMobile,
			OnDataArrivedListener<CommonResult> listener) {

		ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(
				CommonResult.class);
		handler.setOnDataArrivedListener(listener);

		RequestParams params = new RequestParams();
		params.put("target_mobile", targetMobile);
		params.put("agent_id", SDKManager.AGENT_ID);
		params.put("call_mobile", callMobile);
		// Milliseconds are divided down to seconds, e.g. 12345 ms gives 12, and the same value
		// goes into both the time parameter and the signed text.
		long stime = System.currentTimeMillis() / 1000;
		params.put("time", stime);

		// The signed text fixes the order target_mobile, call_mobile, agent_id, then appends the
		// time and KEY with no separator; changing either order changes the token.
		String md5 = Utils
				.getMD5ForMiMiCall("target_mobile=" + targetMobile
						+ "&call_mobile=" + callMobile + "&agent_id="
						+ SDKManager.AGENT_ID + stime + SDKManager.KEY);
		params.put("token", md5);

		SDKManager.post(SDKManager.HTTP + SDKManager.CALL_BASE_URL
				+ SDKManager.API_TAG + "call/back", params, handler);

	}

	public static void extend(OnDataArrivedListener<ExtendDataMode> listener) {

		ResponseHandler<ExtendDataMode> handler = new ResponseHandler<ExtendDataMode>(
				ExtendDataMode.class);
		handler.setOnDataArrivedListener(listener);

		RequestParams params = new RequestParams();
		params.put("agent_id", SDKManager.AGENT_ID);
		long stime = System.currentTimeMillis() / 1000;
		params.put("time", stime);
		String md5 = Utils.getMD5ForMiMiCall("agent_id=" + SDKManager.AGENT_ID
				+ stime + SDKManager.KEY);
		params.put("token", md5);

		SDKManager.post(SDKManager.HTTP + SDKManager.BASE_URL
				+ SDKManager.API_TAG + "extend", params, handler);

	}

	public static void query_balance(String mobile,
			OnDataArrivedListener<BalanceMode> listener) {

		ResponseHandler<BalanceMode> handler = new ResponseHandler<BalanceMode>(
				BalanceMode.class);
		handler.setOnDataArrivedListener(listener);

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("agent_id", SDKManager.AGENT_ID);
		long stime = System.currentTimeMillis() / 1000;
		params.put("time", stime);
		String md5 = Utils.getMD5ForMiMiCall("mobile=" + mobile + "&agent_id="
				+ SDKManager.AGENT_ID + stime + SDKManager.KEY);
		params.put("token", md5);

		SDKManager.post(SDKManager.HTTP + SDKManager.QUERY_BASE_URL
				+ SDKManager.API_TAG + "query/balance", params, handler);
	}

	public static void recharge(String mobile, String password, String pwd,
			OnDataArrivedListener<RechargeMode> listener) {

		ResponseHandler<RechargeMode> handler = new ResponseHandler<RechargeMode>(
				RechargeMode.class);
		handler.setOnDataArrivedListener(listener);

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("card_number", password);
		params.put("card_password", pwd);
		params.put("agent_id", SDKManager.AGENT_ID);
		long stime = System.currentTimeMillis() / 1000;
		params.put("time", stime);

		// This signature lists card_password before card_number, the reverse of the order in which
		// the params are added.
		String value = "mobile=" + mobile + "&card_password=" + pwd
				+ "&card_number=" + password + "&agent_id=" + SDKManager.AGENT_ID
				+ stime + SDKManager.KEY;
		String md5 = Utils.getMD5ForMiMiCall(value);
		params.put("token", md5);

		SDKManager.post(SDKManager.HTTP + SDKManager.RECHARGE_BASE_URL
				+ SDKManager.API_TAG + "recharge/card", params, handler);
	}
}
