/*
 * Shows a store's details: a brand tip text, a time text, a license image loaded with Glide, and
 * an HTML body rendered in a WebView. transmitData fills four string fields from a map. initView
 * binds the views, and initData copies the fields into them, so transmitData has to run before
 * initData for the texts and image to appear. The HTML is loaded five seconds after initData. The
 * WebView client then sends listed app URL schemes to an external view intent, reloads one payment
 * host with an extra Referer header, and loads every other URL in the same WebView.
 */
package com.renbeno.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevo.movies.fragment.BaseFragment;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家信息
 */
public class StoreDetailsFragment extends BaseFragment implements View.OnClickListener{

    private ImageView license_image;
    private TextView time_text;
    private TextView content_text;
    private WebView webView;

    /**
     * All four fields default to empty strings, so the views show nothing if transmitData never
     * ran or failed on its first key.
     */
    private String getBrandTip = "";
    private String getTime = "";
    private String getLicense = "";
    private String getContent = "";

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_store_details;
    }

    @Override
    public void onActivityFragmentResult(String tag) {

    }

    @Override
    public void transmitData(Map map) {
        if(map != null){
            // Each value is read with toString, so a missing key throws a NullPointerException
            // that the catch below swallows. Fields assigned before that key keep their new
            // values, and later ones keep their old values. For example, with no "content" key,
            // brand tip and time update, but content and license do not.
            try {
                getBrandTip = map.get("brand_tip").toString();
                getTime = map.get("time").toString();
                getContent = map.get("content").toString();
                getLicense = map.get("license").toString();

                if(!TextUtils.isEmpty(getContent)){
                    Log.i("data===","===getContent==="+getContent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        time_text = findView(R.id.merchant_details_time_text);
        content_text = findView(R.id.merchant_details_content_text);
        license_image = findView(R.id.merchant_details_license_image);
        webView = findView(R.id.store_details_web_view);
    }

    @Override
    public void initData() {
        // The content text view shows the brand tip, while the content string goes to the WebView
        // instead.
        content_text.setText(getBrandTip);
        time_text.setText(getTime);
        Glide.with(mContext).load(getLicense).into(license_image);

        // The Runnable reads getContent when it fires, 5000 ms later, so a transmitData call
        // within that window still changes the HTML that gets loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebView(getContent);
            }
        },5000);
    }

    /**
     * Renders the HTML string with a null base URL and null history URL, decoded as UTF-8.
     */
    private void initWebView(String htmlStr) {
        //加载网页内容
        //这里传入默认编码
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        //获取设置对象
        WebSettings mWebSettings = webView.getSettings();
        //设置编码方式，防止乱码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        //js权限
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Turns off caching, plugins, file access and zoom, and turns on DOM storage and the
        // database for the page.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setPluginState(WebSettings.PluginState.OFF);
        mWebSettings.setLightTouchEnabled(true);
        //允许js自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);


        //设置提供缓存变量，网页是否可以访问本地存储
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(false);
        //是否支持手势缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.i("data===","===shouldOverrideUrlLoading==="+url);
                // URLs with these prefixes are handed to the system rather than loaded in the
                // WebView. Returning true stops the WebView from trying to open them itself.
                if(url.startsWith("baidubox")||url.startsWith("pinduoduo://")
                        ||url.startsWith("taobao://")||url.startsWith("tbopen://")
                        ||url.startsWith("openapp.jdmobile://")||url.startsWith("tmall://")
                        ||url.startsWith("bilibili://video")||url.startsWith("imeituan://")
                        ||url.startsWith("intent://home")||url.startsWith("alipays://")||url.startsWith("weixin://wap/pay?")
                        ||url.startsWith("mailto://")||url.startsWith("tel:")||url.startsWith("dianping://")){
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // If no installed app handles the scheme, startActivity throws. The catch
                        // logs it, and the tap does nothing.
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }else if(url.startsWith("https://wx.tenpay.com")){//微信WAP支付
                    try {
                        // Pages from this payment host are reloaded in the same WebView with a
                        // fixed Referer header added.
                        Map<String,String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer","http://www.baidu.com");
                        view.loadUrl(url,extraHeaders);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }else{
                    // Any other URL is loaded explicitly here, so it returns true because the load
                    // has already been started.
                    view.loadUrl(url);
                    return true;
                }

            }

        });

        // Both overrides only call super, so progress and title changes have no effect on this
        // screen.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    /**
     * Both click handlers are empty, so clicks on this fragment do nothing.
     */
    @Override
    public void onCustomClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }
}
