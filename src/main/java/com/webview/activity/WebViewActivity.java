/*
 * onCreate titles the screen with the "title" extra, turns on JavaScript and DOM storage, and
 * loads the "url" extra; a plain WebViewClient is set so that followed links keep loading inside
 * this view instead of opening another app. The two static helpers only forward to
 * AttentionActivity.
 */
package com.webview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.activity.AttentionActivity;
import com.bralevo.activity.BaseActivity;
import com.dalvorix.hqg.R;

/**
 * 网页：显示 url，标题为 title
 */
public class WebViewActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setMidTitle(getIntent().getStringExtra("title"));
        addBackListener();
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Off by default in WebView; pages that use localStorage need it.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** 用系统浏览器打开 */
    public static void startBrowser(Context context, String url) {
        AttentionActivity.startBrowser(context, url);
    }

    /** 清理网页缓存 */
    public static void clearWebViewCache() {
        AttentionActivity.clearWebViewCache();
    }
}
