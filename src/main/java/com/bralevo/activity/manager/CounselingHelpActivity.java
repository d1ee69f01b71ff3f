/*
 * Shows a help page in a WebView for the current account. The ImageButton and the Back key both
 * close the screen.
 */
package com.bralevo.activity.manager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.dalvorix.hqg.R;

public class CounselingHelpActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferences preferences;
	private ImageButton help_find;
	private WebView webView;

	@Override
	protected void onResume() {
		// webView is bound in onCreate, which always runs before onResume, so it is non-null here.
		// Each return to the screen refetches the page.
		webView.reload();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		help_find = (ImageButton) findViewById(R.id.help_find);
		help_find.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.help_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links tapped inside the help page keep loading in this WebView.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return false;
			}
		});

		// The page address is the API domain with this path appended, and the cached account is
		// passed as the u query parameter.
		webView.loadUrl(HttpRequest.getSingle().getApiDomain() + "sm/index?u="+UserDataCache.getSingle().getAccount());
}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_find:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
