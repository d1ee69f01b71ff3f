/*
 * Fills in the title and url extras before the inherited web view screen reads them, but only when
 * the launching intent brought no url. The title first defaults to its fixed text; then the cached
 * user's modules are scanned for moduleselect equal to brilliantrec ignoring case, and a match
 * supplies name and url. If several modules match, the last one wins; with no modules the url
 * stays empty.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.webview.activity.WebViewActivity;

/**
 * 更多精彩：打开用户模块中“brilliantrec”的精彩发现网页
 */
public class FindMoreActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            getIntent().putExtra("title", "更多精彩");
            if (UserDataCache.getSingle().getUserInfo().module != null) {
                for (Module module : UserDataCache.getSingle().getUserInfo().module) {
                    if ("brilliantrec".equalsIgnoreCase(module.moduleselect)) {
                        getIntent().putExtra("title", module.name);
                        getIntent().putExtra("url", module.url);
                    }
                }
            }
        }
        // super.onCreate runs after the extras are written so the web view setup sees them.
        super.onCreate(savedInstanceState);
    }
}
