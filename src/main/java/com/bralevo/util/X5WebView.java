/*
 * WebView subclass with only the two-argument constructor, the one layout inflation uses. Setting
 * any WebViewClient, even the default one, keeps link navigation inside this view.
 */
package com.bralevo.util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 网页：打开 JS 与 DOM 存储，页内链接在本页打开
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
