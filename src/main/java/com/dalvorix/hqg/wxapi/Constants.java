/*
 * Static WeChat values shared across classes: an openid the login flow sets, an API handle, and an
 * app id.
 */
package com.dalvorix.hqg.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class Constants {

	// 获取用户openid
	public static String openid = null;

	/**
	 * api 类
	 */
	public static IWXAPI wx_api;

	/**
	 * AppId
	 */
	public static String APP_ID_SHOU = "YOUR_WECHAT_APP_ID";

}
