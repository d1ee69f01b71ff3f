/*
 * Fragment that shows a single web address in an smtt WebView, with a progress bar over the page
 * while it loads. The caller hands in the address through transmitData. initView then finds the
 * two views, and initData loads the page and sets up the web view. transmitData must therefore run
 * before initData, or getUrl keeps its empty initial value. Link clicks stay inside the same view,
 * and two app schemes are dropped.
 */
package com.bralevo.movies.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.dalvorix.hqg.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class MoviesItemFragment extends BaseFragment {

    private WebView webView;
    private ProgressBar progress;

    private String getUrl="";//播放链接
    @Override
    public void transmitData(Map map) {
        // A map without a "url" key makes toString throw a NullPointerException. That is caught
        // and printed, and getUrl keeps its previous value.
        if (map != null){
            try {
                getUrl = map.get("url").toString();

                TextUtils.isEmpty(getUrl);

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCustomClick(View v) {
    }

    @Override
    public void initView() {
        webView = (WebView) findView(R.id.movies_item_web_view);
        progress = (ProgressBar) findView(R.id.movies_item_progress);
    }

    @Override
    public void initData() {
        initWeb();
    }

    private void initWeb() {
        //加载需要显示的网页
        webView.loadUrl(getUrl);

        // JavaScript is enabled and may open windows without a user gesture. With LOAD_NO_CACHE,
        // every load fetches from the network instead of reusing cached pages.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//支持js
        setting.setDefaultTextEncodingName("UTF-8");

        setting.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口

        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        //设置Web视图
        webView.setWebViewClient(new WSWebViewClient());
        webView.setWebChromeClient(new WSWebChromeClient());
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_movies_item;
    }

    @Override
    public void onActivityFragmentResult(String result) {
    }

    //判断url是否为跳转
    private class WSWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("data===", "===MoviesItemFragment===url===" + url);
            if (url.startsWith("youku://play") || url.startsWith("letvclient://")) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

    }

    private class WSWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is removed from the layout with GONE. For any lower value the bar's
            // position is updated.
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progress.getVisibility() == View.INVISIBLE) {
                    progress.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progress.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
