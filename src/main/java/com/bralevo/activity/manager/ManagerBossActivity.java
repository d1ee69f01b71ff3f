/*
 * Shows a management web page in a WebView and signs in through the URL with the cached account
 * name and password. onCreate builds the signed address once and loads it, and onResume reloads
 * the page each time the screen comes back.
 */
package com.bralevo.activity.manager;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.hqg.R;

@SuppressLint({ "DefaultLocale", "SetJavaScriptEnabled" })
public class ManagerBossActivity extends BaseActivity {

	private SharedPreferences preferences;
	private WebView webView;
	private String manager_urlpath = "";
	private String md5 ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_managerboss);
		webView = (WebView) findViewById(R.id.manager_web);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String username = UserDataCache.getSingle().getMzAccount();
		String password = UserDataCache.getSingle().getMzPassword();

		// The sign is the lowercase MD5 of username, password and the manager key joined by
		// commas, so the server can recompute it from the same values.
		md5 = EncryptionUtil.md5Encode(username + "," + password + "," + GlobalData.getInstance().appInfoUtil.getMain_manager_key()).toLowerCase();
		manager_urlpath = HttpRequest.getSingle().getApiDomain() + "sync/agentmanage/?username=" + username
				+ "&p=" + Uri.encode(password) + "&sign=" + md5;

		WebSettings setting = webView.getSettings();
		// Lets the page's scripts run, which the SuppressLint above covers.
		setting.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			// Keeps each followed link inside this view instead of handing it to an outside
			// browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		webView.loadUrl(manager_urlpath);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so reload comes just after the first loadUrl.
		webView.reload();
	}
}
