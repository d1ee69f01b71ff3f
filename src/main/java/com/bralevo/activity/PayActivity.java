/*
 * Shows a payment page inside a WebView. The URL comes from the "client_pay_url" intent extra, and
 * a back button closes the screen. initWebView enables JavaScript, DOM and database storage, and
 * points the database and app caches at one directory under the app's files directory. Link
 * navigation stays inside the same WebView, and the page reloads each time the activity resumes.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.dalvorix.hqg.R;

/**
 * JavaScript is switched on in initWebView, so the lint warning for that setting is silenced here.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton pay_backfinsh;
    private WebView webView;
    private SharedPreferences sharedPreferences;
    /**
     * Appended to the internal files directory to form the one path used for both the database and
     * the app cache.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); // 得到SharedPreferences实例

        pay_backfinsh = (ImageButton) findViewById(R.id.pay_backfinsh);
        pay_backfinsh.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.pay_webview);
        // Settings are applied before any URL is loaded, so the first page already runs with
        // JavaScript and storage enabled.
        initWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 使用当前WebView处理跳转
                return false; // true表示此事件在此处被处理，不需要再广播
            }
        });
        // The starting intent must carry extras containing this key; otherwise getExtras() returns
        // null and the activity fails here.
        String amp_url = getIntent().getExtras().getString("client_pay_url");
        webView.loadUrl(amp_url);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        Log.i("cacher", "cacheDirPath=" + cacheDirPath);
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so returning from
        // another app shows fresh page state.
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.pay_backfinsh:
                this.finish();
                break;

            default:
                break;
        }
    }
}
