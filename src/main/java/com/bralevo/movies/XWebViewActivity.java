/*
 * Shows a titled web page: the title and url come from intent extras, the back button finishes the
 * activity, and every link the page follows goes through the client set below.
 */
package com.bralevo.movies;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.util.X5WebView;
import com.dalvorix.hqg.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 影视播放页：标题 title，网页 url；要打开视频 App 的链接（非 http）不跳转
 */
public class XWebViewActivity extends BaseActivity {
    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_web_view);
        ((TextView) findView(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findView(R.id.x_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with http, which includes https, load in this same view; any
                // other scheme is dropped. Returning true in both cases stops the web view from
                // handling the link itself.
                if (url.startsWith("http")) view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
