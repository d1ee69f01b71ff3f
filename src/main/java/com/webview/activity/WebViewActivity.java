package com.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.ToastUtil;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity {

    /** 用系统浏览器打开 */
    public static void startBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.show("没有找到浏览器打开。");
        }
    }
}
