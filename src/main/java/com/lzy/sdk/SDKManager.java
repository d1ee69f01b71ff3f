/*
 * Holds the SDK's settings in public static fields and sends HTTP requests through one shared
 * AsyncHttpClient. init reads the app key and agent ID from manifest meta-data, loads the saved
 * request mode, then calls SDKUtils.extend with an ExtendDataListener. initBestUri replaces the
 * proxy address with the endpoint that LinkSeletcrProxy picks. post routes through that proxy only
 * under the request-mode and VPN flags. saveRequestMode and getRequestMode share the
 * "use_ip_or_host" preference key.
 */
package com.lzy.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;

public class SDKManager {
	/** HTTP协议头 */
	public static String HTTP = "http://";
	/** 公共参数KEY */
	public static String KEY = "";
	/** 公共API请求地址 */
	public static String BASE_URL = "203.0.113.10";
	/** 代理商ID */
	public static int AGENT_ID = 0;
	/** client */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	/** 呼叫请求地址 */
	public static String CALL_BASE_URL = "api.example";
	/** 余额查询地址 */
	public static String QUERY_BASE_URL = "api.example";
	/** 充值请求地址 */
	public static String RECHARGE_BASE_URL = "api.example";
	/** Proxy服务器地址 */
	public static String g_ProxyIp = "203.0.113.20";
	/** Proxy服务器端口 */
	public static int g_ProxyPort = 8787;
	/** 接口是否使用IP或者域名的标识 */
	public static int isUseIpOrHost = 1;

	/** 是否启用VPN标识 */
	public static boolean g_IsOpenVPN = false;
	/** API接口标识码 */
	public static String API_TAG = "/api/";

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Does not touch the proxy, so it uses whatever proxy the last post left on the shared
		// client.
		httpClient.get(url, params, responseHandler);
	}

	public static void getRequestMode(Context context) {
		// The current field value is the fallback, so with no saved key isUseIpOrHost stays as it
		// was (1 by default).
		isUseIpOrHost = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE).getInt("use_ip_or_host", isUseIpOrHost);
	}

	/** SDK初始化 */
	public static void init(Context context) {

		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appinfo.metaData;
			// Bundle.getString gives null and getInt gives 0 when the key is absent.
			KEY = bundle.getString("VIVO_APPKEY");
			AGENT_ID = bundle.getInt("VIVO_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Runs even if the package lookup failed, so the request mode still loads.
		getRequestMode(context);

		SDKUtils.extend(new ExtendDataListener(context));

	}

	public static void initBestUri(Context context, List<ExtendDataMode.AgentAddress> agent_address) {
		SocketInfo info = new LinkSeletcrProxy(agent_address)
				.chooceUrl(context);
		// A null choice leaves the previous proxy IP and port in place.
		if (info != null) {
			g_ProxyIp = info.getIp();
			g_ProxyPort = info.getPort();
		}
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
		AsyncHttpClient.allowRetryExceptionClass(ConnectTimeoutException.class);

		// Clearing the proxy first stops a proxy set by an earlier post from carrying over after
		// the mode or VPN flag changes.
		httpClient.getHttpClient().getParams()
				.removeParameter(ConnRoutePNames.DEFAULT_PROXY);

		// A proxy is set only when all of these hold: mode 0, VPN flag on, a non-empty IP and a
		// nonzero port. With mode 1, for example, the request goes out directly.
		if (isUseIpOrHost == 0) {
			if (g_IsOpenVPN) {
				if (!TextUtils.isEmpty(g_ProxyIp) && g_ProxyPort != 0) {
					httpClient.setProxy(g_ProxyIp, g_ProxyPort);
				}
			}
		}
		httpClient.post(url, params, responseHandler);
	}

	public static void saveRequestMode(Context context) {

		context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putInt("use_ip_or_host", isUseIpOrHost).apply();

	}
}
