/*
 * Shows a store page in a WebView after signing the user in through the request URL. onCreate
 * reads the saved longitude and latitude, the cached account and the device IMEI. It joins them
 * into an MD5 signature and puts all four values plus the signature in the login query string.
 * initWebView must run before the first load so that JavaScript, DOM storage and the cache
 * settings apply to it. onResume reloads the page each time the screen returns.
 */
package com.bralevo.activity.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.activity.BaseActivity;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.hqg.R;

@SuppressLint("SetJavaScriptEnabled")
public class AttachmentStoreActivity extends BaseActivity {

	/**
	 * Bound in onCreate; initWebView and onResume both dereference it, so neither may run earlier.
	 */
	private WebView webView;
	private SharedPreferences sharedPreferences;
	/**
	 * Appended to the app's private files directory; the WebView database and app cache share that
	 * folder.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	String jingdu = "";
	String weidu = "";
	String imei = "";// 唯一标识
	String num = "";// 账号
	String md5;
	String url_path = "";// 网址

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_shop_layout);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The default "," splits into two empty strings, so a missing location still yields both
		// array slots. A stored "116.4,39.9" gives jingdu "116.4" and weidu "39.9".
		String[] location = PreferenceUtils.getPrefString(this, "location", ",").split(",", 2); // GaoDeMapUtil 存的 "经度,纬度"
		jingdu = location[0];
		weidu = location[1];
		Log.e("经纬度", jingdu + "++++++++" + weidu);

		num = UserDataCache.getSingle().getAccount();
		imei = getLocalImeiAaddress();
		// The signed text repeats the query values in the same order and is lowercased. Changing
		// the order or the separator here changes the sign the server receives.
		md5 = EncryptionUtil.md5Encode(num + "," + imei + "," + jingdu + ","
				+ weidu + ",YOUR_SIGN_SALT").toLowerCase();

		url_path = "http://m.store.example:88/sync/login?username=" + num + "&k="
				+ imei + "&location=" + jingdu + "," + weidu + "&sign=" + md5;

		webView = (WebView) findViewById(R.id.near_shop_web);
		initWebView();
		// Followed links are loaded into this same WebView rather than handed to an outside
		// browser.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		webView.loadUrl(url_path);
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 支持js功能
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// 数据库与缓存位置
		String dir = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

		Log.i("cacher", "cacheDirPath=" + dir);
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setAppCachePath(dir);
		// 启动缓存
		webView.getSettings().setAppCacheEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate on first start, so the first page is requested
		// again here.
		webView.reload();
	}

	// 获取本机 IMEI 唯一表示
	public String getLocalImeiAaddress() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei;
		try {
			// Without phone-state permission this throws SecurityException. The empty string then
			// takes its place in both the signature and the URL.
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			imei = "";
		}
		return imei;
	}
}
