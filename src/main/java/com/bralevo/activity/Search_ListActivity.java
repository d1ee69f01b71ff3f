/*
 * Shows a server page for the current user inside a WebView with JavaScript enabled. onCreate
 * builds the URL with the account, the device's unique sign and a signature, and loads it.
 * onResume reloads the page, and the back button finishes the activity.
 */
package com.bralevo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.hqg.R;

public class Search_ListActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton search_backfinsh;
    private WebView webView;
    private SharedPreferences preferences;
    private String manager_urlpath = "";
    private String md5 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_layout);
        search_backfinsh = (ImageButton) findViewById(R.id.search_backfinsh);
        search_backfinsh.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView1);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The signature is the lowercase MD5 of account, unique sign and manager key joined by
        // commas. For example "a", "s" and "k" hash the string "a,s,k". The key only goes into the
        // hash and is not sent in the URL.
        md5 = EncryptionUtil.md5Encode(UserDataCache.getSingle().getAccount() + "," + GlobalData.getInstance().deviceData.getUniqueSign() + "," + GlobalData.getInstance().appInfoUtil.getMain_manager_key()).toLowerCase();
        manager_urlpath = HttpRequest.getSingle().getApiDomain() + "sync/cdr/username/?username=" + UserDataCache.getSingle().getAccount()
                + "&k=" + GlobalData.getInstance().deviceData.getUniqueSign()
                + "&sign=" + md5;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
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
        // Runs on every resume, including the first one right after onCreate's loadUrl.
        webView.reload();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_backfinsh) {
            finish();
        }
    }

}
