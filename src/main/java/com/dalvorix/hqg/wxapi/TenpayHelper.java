/*
 * Starts WeChat Pay from the app for a prepay id the server has already issued. The constructor
 * copies the app id, merchant id and signing key from the cached WXConfig into static fields, and
 * registers the app with the WeChat API. requestTenPay builds a PayReq, signs it with genAppSign
 * and sends it. requestWXConfig fetches that config from the server and caches it, so it has to
 * succeed before a TenpayHelper is built. The static APP_ID is also read by WXPayEntryActivity
 * when it handles the pay result.
 */
package com.dalvorix.hqg.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bralevo.data.bean.WXConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付帮助类
 */
public class TenpayHelper {

	/**
	 * Overwritten by every constructor call, so they hold the values from the most recently
	 * created helper; they stay empty until the first one.
	 */
	public static String APP_ID = "";
	public static String MCH_ID = "";
	public static String API_KEY = "";

	private boolean flag;

	private final IWXAPI msgApi;

	public TenpayHelper(Context mcontext) {

		// Expects requestWXConfig to have stored a config already: a null config or payconfig
		// would make the next lines throw.
		WXConfig wxConfig = UserDataCache.getSingle().getWXConfig();
		APP_ID = wxConfig.payconfig.wxappid;
		MCH_ID = wxConfig.payconfig.wxmchid;
		API_KEY = wxConfig.payconfig.wxkey;

		// Missing values only produce a toast; construction and registration still go ahead with
		// the empty strings.
		if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(MCH_ID) || TextUtils.isEmpty(API_KEY)) {
			ToastUtil.show("请设置微信支付配置！");
		}

		msgApi = WXAPIFactory.createWXAPI(mcontext, null);
		// The registration result is kept so requestTenPay can retry, but a false result never
		// stops a payment request from being sent.
		flag = msgApi.registerApp(APP_ID);
	}

	public boolean requestTenPay(String prepayId) {

		if (!flag) { // 没有微信时 registerApp 一直返回 false，不能一直重试
			flag = msgApi.registerApp(APP_ID);
		}

		PayReq request = new PayReq();
		request.appId = APP_ID;
		request.partnerId = MCH_ID;
		request.prepayId = prepayId;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = genNonceStr();
		// Seconds, not milliseconds: 1,700,000,000,123 ms becomes "1700000000".
		request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);


		// The order of these pairs is the order they appear in the signed string, which is
		// ascending by key name; a new field must go in its sorted place, or the signature will
		// differ from the server's.
		List<NameValuePair> wxList = new LinkedList<NameValuePair>();
		wxList.add(new BasicNameValuePair("appid", request.appId));
		wxList.add(new BasicNameValuePair("noncestr", request.nonceStr));
		wxList.add(new BasicNameValuePair("package", request.packageValue));
		wxList.add(new BasicNameValuePair("partnerid", request.partnerId));
		wxList.add(new BasicNameValuePair("prepayid", request.prepayId));
		wxList.add(new BasicNameValuePair("timestamp", request.timeStamp));
		request.sign = genAppSign(wxList);
		return msgApi.sendReq(request);
	}
	
	
	/**
	 * 生成签名
	 */
	private String genAppSign(List<NameValuePair> wxList) {
		// Builds "appid=…&noncestr=…&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=…&key="
		// plus API_KEY, then takes the MD5 of the whole string as uppercase hex.
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < wxList.size(); i++) {
			buffer.append(wxList.get(i).getName());
			buffer.append('=');
			buffer.append(wxList.get(i).getValue());
			buffer.append('&');
		}
		buffer.append("key=").append(API_KEY);
		String sign = EncryptionUtil.md5Encode(buffer.toString()).toUpperCase();
		Log.e("orion", sign);
		return sign;
	}

	/**
	 * An MD5 hex digest of a random integer from 0 to 9999.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return EncryptionUtil.md5Encode(String.valueOf(random.nextInt(10000)));
	}

	/**
	 * Posts the cached account name and password. Only on errcode 0 does it cache the returned
	 * WXConfig and pass the result on. Any other result is dropped without calling the listener.
	 */
	public static void requestWXConfig(final HttpCallBackListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		HttpRequest.getSingle().post("need/getwechatconfig", params, WXConfig.class,
				new HttpCallBackListener<WXConfig>() {

					@Override
					public void onBack(HttpResult<WXConfig> result) {

						if (result.errcode == 0) {
							UserDataCache.getSingle().setWXConfig(result.data);
							if (listener != null) {
								listener.onBack(result);
							}
						}
					}
				});
	}
}
