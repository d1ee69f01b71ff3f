/*
 * Shows a web page for the logged-in user in a com.tencent.smtt WebView and offers sharing a link
 * through WeChat. onCreate binds the views, and initView inflates the share popup, loads a URL
 * built from the cached account and the packageid resource, and shows a progress dialog that
 * onPageFinished dismisses. The share button toggles a bottom popup whose buttons call shareToDo
 * with a flag; shareToDo loads a 40x40 thumbnail on a background thread, then hands it to WXShare.
 * The lifecycle overrides pause, resume, stop and destroy the web view, with isOnPause recording
 * whether a resume is due.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.WXShare;
import com.bralevo.util.X5WebView;
import com.dalvorix.hqg.R;
import com.dalvorix.taobaoke.JmApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

public class AttentionActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.web_view_layout)
    X5WebView webView;

    /**
     * Share popup content, inflated once in initView and reused by the PopupWindow each time it is
     * shown.
     */
    private View popView;

    /**
     * Set by onPause and cleared by onResume, so the web view is resumed only after a pause was
     * recorded.
     */
    private boolean isOnPause = false;

    private PopupWindow popupWindow;
    private WXShare wxShare;

    private LinearLayout wechatFriendBtn;
    private LinearLayout friendsCircleBtn;

    private IWXAPI api;

    // 图标
    private Bitmap thumb = null;

    /**
     * Created lazily in initView and dismissed when a page finishes loading.
     */
    private CustomProgressDialog dialog;

    private static String URL_BASE = "ntsHttp://h5.find.shop.example/h5/show?username=";
    private static String URL_END = "&agentid=";

    /**
     * Suffix appended to the app files directory; settingWebView uses it as the database and app
     * cache path, and clearWebViewCache deletes it.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";


    /**
     * Hands the url to whatever app handles ACTION_VIEW; if none exists, startActivity throws and
     * a toast is shown instead.
     */
    public static void startBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("没有找到浏览器打开。");
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JmApp.setFindFromTop(false);
        setContentView(R.layout.attention_activity_layout);
        ButterKnife.bind(this);
        initView();
        wxShare = new WXShare(this);
        wxShare.register();

    }

    private void initView(){
        popView = LayoutInflater.from(this).inflate(R.layout.share_area_layout,null);
        wechatFriendBtn = popView.findViewById(R.id.wx_friends);
        wechatFriendBtn.setOnClickListener(this);
        friendsCircleBtn = popView.findViewById(R.id.wx_quan);
        friendsCircleBtn.setOnClickListener(this);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); //滚动条风格，滚动条覆盖在网页上
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true); // 设置竖直滚动条是否可用
        webView.requestFocus(); //requestFocus方法就是让你的某个组件获得焦点，这样组件就能处理发生的事件。
        // Example: account "abc" and packageid "7" give URL_BASE + "abc" + "&agentid=" + "7"; the
        // account is appended without encoding.
        webView.loadUrl(URL_BASE + UserDataCache.getSingle().getAccount()
                + URL_END +(getResources().getString(R.string.packageid)));


        // The null check keeps a single dialog instance if initView runs again.
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(this);
        }
        dialog.show();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) { //页面加载完成后关闭进度框
                super.onPageFinished(webView, s);
                // The isShowing check makes later onPageFinished calls harmless once the dialog is
                // gone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void settingWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setLightTouchEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //缓存设置
        webSettings.setCacheMode(-1);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);
        // The database and app cache share this one directory, the same one clearWebViewCache
        // removes.
        String appCacheDir = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);

        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小
        webSettings.setUseWideViewPort(true);


    }

    /**
     * 清理WebView缓存数据库
     */
    public static void clearWebViewCache() {
        try {
            // Failures here are only logged, so the directory cleanup below still runs.
            BaseApplication.appContext.deleteDatabase("webview.db");
            BaseApplication.appContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File appCacheDir = new File(BaseApplication.appContext.getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME);
        File parentDir = new File(BaseApplication.appContext.getCacheDir().getAbsolutePath()
                + "/webviewCache");

        // Each directory is removed only if it exists; deleteFile empties it first.
        if(parentDir.exists()){
            deleteFile(parentDir);;
        }

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除
     *
     * @param file
     */
    private static void deleteFile(File file) {
        // Depth-first: children go before their directory, because File.delete fails on a
        // non-empty directory; for a plain file, the second delete at the end just returns false.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    @Override
    protected void onResume() {
        try{
            // The first onResume after onCreate skips this block, because no pause has been
            // recorded yet.
            if(isOnPause){
                if(webView != null){
                    // onResume is looked up and invoked by reflection, then resumeTimers and the
                    // direct onResume follow; any exception is logged and super.onResume still
                    // runs.
                    Method resume = webView.getClass().getMethod("onResume");
                    resume.invoke(webView,(Object[])null);
                    webView.resumeTimers();
                    webView.onResume();
                }
                isOnPause = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try{
            if(webView != null){
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
                webView.onPause();
                webView.pauseTimers();
                // This is reached only if every call above succeeded, so a failed pause leaves
                // isOnPause unchanged.
                isOnPause = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            if(null != webView){
                WebSettings webSettings = webView.getSettings();
                webSettings.setBuiltInZoomControls(false);
                webView.setVisibility(View.GONE);
                webView.destroy();
            }
            isOnPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dismissing a showing popup before the activity goes away keeps its window from outliving
        // the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Frees the bitmap loaded by the last share; recycle makes it unusable, so this happens
        // only at destroy.
        if(thumb!=null){
            thumb.recycle();
            thumb = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {       //界面退出时停止加载网页
        if (webView != null) {
            // Stops any page load still running once the screen is no longer visible.
            webView.stopLoading();
        }
        super.onStop();
    }

    @OnClick({R.id.title_back, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.share:
                showPopupWindow();
                break;
        }
    }

    private void shareToDo(final int flag){
        // Title, description, link and picture are read from the cached user info on the calling
        // thread, before the worker starts.
        final String shareTitle = UserDataCache.getSingle().getUserInfo().set.getShare().getTitle();
        final String shareDesc = UserDataCache.getSingle().getUserInfo().set.getShare().getDesc();
        final String shareUrl = UserDataCache.getSingle().getUserInfo().set.getShare().getUrl();
        final String sharePic = UserDataCache.getSingle().getUserInfo().set.getShare().getPic();

        // Glide's get() blocks until the image arrives, so it runs off the main thread; if loading
        // fails, the share still proceeds with whatever thumb already holds, which is null on the
        // first share.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestOptions requestOptions = new RequestOptions().centerCrop();
                    //获取bitmap
                    thumb = Glide.with((Activity) context)
                            .asBitmap().load(sharePic).apply(requestOptions).into(40, 40).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                //调用有图片参数的方法
                wxShare.shareUrl(flag, AttentionActivity.this
                        , shareUrl, shareTitle, shareDesc, thumb);
            }
        });
        thread.start();
        // The popup closes at once, without waiting for the thumbnail thread.
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The moments button passes 1 and the friend button passes 0; shareToDo forwards the flag
        // unchanged to WXShare.shareUrl.
        if (view == friendsCircleBtn) {
            shareToDo(1);
        }

        if (view == wechatFriendBtn) {
            shareToDo(0);
        }
    }

    private void showPopupWindow() {
        // The popup is created once and reused; tapping share while it is showing dismisses it
        // instead.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setOutsideTouchable(false);
            //白色背景
            ColorDrawable dw = new ColorDrawable(0xffffffff);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            // 设置popWindow的显示和消失动画
            popupWindow.setAnimationStyle(R.style.Popupwindow);
            // Shown through bottom_bar's window at the bottom center with no offset; a white
            // background is set first.
            popupWindow.showAtLocation((View) findViewById(R.id.bottom_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }
}
