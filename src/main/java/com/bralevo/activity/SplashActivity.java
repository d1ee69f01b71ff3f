/*
 * Runs the launch screen: it asks for runtime permissions, shows a cached ad image, checks the
 * server for a newer app version and then sends the user to the guide, login or main screen.
 * Control flows onCreate → initView → updateCheck. The reply from updateCheck either stops at a
 * forced-update prompt or continues to initData, which starts background requests and calls jump.
 * jump picks a delay, and init posts one GO_* message to mHandler, whose handler starts the target
 * activity and finishes this one. Forced updates remove those pending messages so the splash stays
 * on screen.
 */
package com.bralevo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.baidu.android.pushservice.PushManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.bralevo.MainService;
import com.bralevo.ad.AdHelper;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.solbevel.AtyGuide;
import com.joker.annotation.PermissionsDenied;
import com.joker.annotation.PermissionsGranted;
import com.joker.annotation.PermissionsRequestSync;
import com.joker.api.Permissions4M;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;
import com.dalvorix.taobaoke.JmApp;
import com.bralavik.bean.GetPushBean;
import com.bralavik.bean.GetShareConfigBean;
import com.bralavik.bean.UpDatedBean;
import com.bralavik.utils.UpdateManager;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PermissionsRequestSync(permission = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, value = {SplashActivity.READ_PHONE_STATE, SplashActivity.ACCESS_FINE_LOCATION, SplashActivity.ACCESS_COARSE_LOCATION})
public class SplashActivity extends BaseActivity{
    // Message codes for mHandler; each one maps to a single destination screen in handleMessage.
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_LOGIN = 1002;
    // Delay used when MainService has no instance yet; jump uses 300 ms otherwise.
    private static final int SPLASH_DELAY_MILLIS = 3000;

    // Preferences file that holds the isFirstIn flag read by init.
    public static final String SHAREDPREFERENCES_NAME = "first_pref";
    // Options for the ad image: the welcome drawable is shown while loading, when the URL is empty
    // and when loading fails. Images are cached both in memory and on disk.
    public static DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.welcome_android)
            .showImageForEmptyUri(R.drawable.welcome_android)
            .showImageOnFail(R.drawable.welcome_android)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    // Request codes for the Permissions4M chain. The proxy uses the same literal numbers 4, 10 and
    // 11, so changing a value here means changing it there too.
    public static final int READ_PHONE_STATE = 4;

    public static final int ACCESS_FINE_LOCATION = 10;
    public static final int ACCESS_COARSE_LOCATION = 11;

    // Holds the update dialog helper built in requestUpDated so that onDestroy can dismiss it.
    private UpdateManager updateManager;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Each destination method starts an activity and finishes the splash. Codes that match no
        // case only reach the default handling.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GO_LOGIN:
                    goLogin();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_HOME:
                    goHome();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // Set in init from preferences, where it defaults to true when the key has never been written.
    boolean isFirstIn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_splash);
        // Storage, camera, location, call and phone-state permissions are requested before
        // anything else. The rest of the launch flow starts only from the grant callback.
        XXPermissions.with(this)
                .constantRequest()
                .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // initView runs only when every listed permission was granted. A partial
                        // grant leaves the splash without moving on.
                        if(all) {
                            initView();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // On denial the user is shown a toast asking to enable the permissions,
                        // taken to the system settings page, and the splash is closed.
                        ToastHelper.INSTANCE.shortToast(context,"请打开权限后再使用");
                        XXPermissions.gotoPermissionSettings(context);
                        finish();
                    }
                });
    }

    // Shows the ad image cached in UserDataCache, then moves on to the version check. The cached
    // value is whatever loadAdImage stored earlier, because this launch's loadAdImage call only
    // runs later, from initData.
    private void initView() {
        ImageView iv_welcome = findView(R.id.iv_welcome);
        String str = UserDataCache.getSingle().getAdImageUrl();

        if(!TextUtils.isEmpty(str)) {
            // The value is stored as "image,link". For example, "a.png,page" splits into two
            // parts, while "a.png," yields one part because split drops trailing empty strings; in
            // that case a click does nothing.
            final String[] array = str.split(",");
            ImageLoader.getInstance().displayImage(array[0], iv_welcome, adOptions);
            iv_welcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure while opening the link is printed and swallowed, so a bad ad
                    // link cannot end the splash.
                    try {
                        if(array.length == 2 && !TextUtils.isEmpty(array[1])) {
                            WebViewActivity.startBrowser(context, array[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The version check runs whether or not an ad is cached.
        updateCheck();
    }

    // Schedules one navigation message after delay milliseconds: the guide on first launch,
    // otherwise login, or home when both an account and a saved token exist. On the
    // non-first-launch path it also loads the saved token into JmApp.tkToken.
    private void init(int delay) {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);

        if(isFirstIn) {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, delay);
        } else {
            JmApp.tkToken = PreferenceUtils.getPrefString(context, "token", "");

            // Example: account "u" with token "" still goes to login; both must be non-empty to
            // reach home.
            if(TextUtils.isEmpty(UserDataCache.getSingle().getAccount()) || JmApp.tkToken.isEmpty()) {
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, delay);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, delay);
            }
        }
    }

    // Posts the account name and OS to the version endpoint. An error reply, a version of zero or
    // less, or a server version that is not newer than the installed one leads straight to
    // initData. A newer version with forced "1" removes pending navigation and shows the prompt
    // via updatePrompt(false) without calling initData.
    private void updateCheck() {
        Map<String,String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("os", "android");
        HttpRequest.getSingle().post("apisc/clientVersion", param, VersionInfo.class, new HttpCallBackListener<VersionInfo>() {
            @Override
            public void onBack(HttpResult<VersionInfo> httpResult) {
                if(httpResult.errcode == 0) {
                    final VersionInfo info = httpResult.data;

                    if(info.version > 0) {
                        // Only a positive version is cached, together with the raw reply text.
                        AppCache.getSingle().setVersionInfo(httpResult.text, info);

                        //需要更新升级
                        if(info.version > AppInfoUtil.getInstance().getVersionCode() && "1".equals(info.forced)) {
                            // Removing all three message codes stops any navigation that is
                            // already scheduled from leaving the splash while the update is
                            // required.
                            mHandler.removeMessages(GO_HOME);
                            mHandler.removeMessages(GO_GUIDE);
                            mHandler.removeMessages(GO_LOGIN);

                            // Storage access is requested before the prompt is built. If it is
                            // refused, the user is sent to settings and the splash stays open with
                            // no navigation scheduled.
                            XXPermissions.with(context)
                                    .constantRequest()
                                    .permission(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean all) {
                                            if(all) {
                                                //升级提示
                                                com.bralevo.util.UpdateManager um = new com.bralevo.util.UpdateManager(context, info.msg, info.url);
                                                um.updatePrompt(false);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastHelper.INSTANCE.shortToast(context,"请打开权限后再使用");
                                            XXPermissions.gotoPermissionSettings(context);
                                        }
                                    });
                        } else if(info.version > AppInfoUtil.getInstance().getVersionCode() && "0".equals(info.forced)) {
                            // The optional path shows the same prompt via updatePrompt(true).
                            // Unlike the forced path, it calls initData right after issuing the
                            // permission request, without waiting for the result or the prompt.
                            XXPermissions.with(context)
                                    .constantRequest()
                                    .permission(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean all) {
                                            if(all) {
                                                //升级提示
                                                com.bralevo.util.UpdateManager um = new com.bralevo.util.UpdateManager(context, info.msg, info.url);
                                                um.updatePrompt(true);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastHelper.INSTANCE.shortToast(context,"请打开权限后再使用");
                                            XXPermissions.gotoPermissionSettings(context);
                                        }
                                    });

                            //进入下一步
                            initData();
                        } else {
                            initData();
                        }
                    } else {
                        initData();
                    }
                } else {
                    initData();
                }
            }
        });
    }

    // Fetches the ad image and its click-through URL using the stored account and password. It
    // saves them joined as "image,link" for initView to read, and asks ImageLoader to preload the
    // image. An error reply leaves the earlier cached value in place.
    private void loadAdImage() {
        Map<String,String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("apisc/loadadsimg", param, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> httpResult) {
                if(httpResult.errcode == 0) {
                    HashMap data = httpResult.data;
                    // String.valueOf turns a missing key into the text "null" instead of throwing.
                    String strImageUrl = String.valueOf(data.get("adsimg"));
                    String strHtmlUrl = String.valueOf(data.get("adsimg_url"));
                    // 保存广告图片网址
                    UserDataCache.getSingle().setAdImageUrl(strImageUrl +","+ strHtmlUrl);
                    // 将其加入UIL缓存
                    ImageLoader.getInstance().loadImage(strImageUrl, null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results to Permissions4M so codes 4, 10 and 11 reach the proxy's granted or
        // denied callbacks and move the chain forward.
        Permissions4M.onRequestPermissionsResult(context, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Starts the config check, the ad fetch, the ad config refresh, the sequential permission
    // chain (codes 4, 10, 11) and the push key request, then calls jump. jump does not wait for
    // any of their callbacks, so the navigation delay runs alongside them.
    private void initData() {
        EncryptionUtil.verifyConfig();
        loadAdImage();

        //请求更新各种配置
        AdHelper.updateAdConfig();

        //继续权限
        Permissions4M.get(context).requestSync();
        requestGetPush(
                /**
                 * 获取PUSH密钥
                 * os手机端类型：android ios
                 * package_name 包名
                 */
                "android", AppInfoUtil.getInstance().getPackageName()
        );
        jump();
    }

    // Starts MainService and waits 3000 ms when the service has no instance; otherwise waits only
    // 300 ms.
    private void jump() {
        if(MainService.getInstance() == null) {
            startService(new Intent(this, MainService.class));
            init(SPLASH_DELAY_MILLIS);
        } else {
            init(300);
        }
    }

    // Each go method replaces the splash: it starts its screen and finishes this activity.
    private void goHome() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(context, AtyGuide.class);
        startActivity(intent);
        finish();
    }

    private void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取PUSH密钥
     * @param os 手机端类型：android ios
     * @param package_name 包名
     */
    public void requestGetPush(final String os, final String package_name){
        // The request is sent only when the cache holds an account name, even though the account
        // is not one of the parameters.
        final String Name = UserDataCache.getSingle().getAccount();
        if(Name!=null){
            Map<String, Object> params = new HashMap<>();
            params.put("os",os);
            params.put("package_name",package_name);
            HttpUtils.post(
                    BaseApplication.appContext.getString(R.string.diy4),
                    BaseApplication.appContext.getString(R.string.diy5),
                    BaseApplication.appContext.getString(R.string.tk_host) + "api/getpush", params, context, GetPushBean.class,
                    new INetListenner() {
                        @Override
                        public void onResult(IBaseModel o) {
                            if (o instanceof HttpResultNew) {
                                HttpResultNew hrn = (HttpResultNew) o;
                                // Push starts only for a reply with what == 1, errcode 200 and a
                                // GetPushBean payload; its push app id is passed to
                                // PushManager.startWork.
                                if (hrn.what == 1 && hrn.getErrcode() == 200) {
                                    if(hrn.getData() != null) {
                                        GetPushBean data = (GetPushBean)hrn.getData();

                                        //开启推送百度推送
                                        PushManager.startWork(SplashActivity.this.context, 0, data.getPush_appid());
                                    }
                                }
                            }
                        }
                    },
                    1, true);
        }
    }

    /**
     *检查APP更新
     * @param os 手机端类型：android ios
     * @param package_name 包名
     * @param ver 版本
     */
    public void requestUpDated(final String os, final String package_name, final String ver){
        // Sent only when an account exists. A reply with force == 1 removes all pending navigation
        // and builds UpdateManager with true, without calling jump. Any other force value builds
        // it with false and calls jump, and a non-200 errcode calls jump directly. A reply whose
        // what is not 1, or a 200 reply with no data, schedules nothing.
        final String Name = UserDataCache.getSingle().getAccount();
        if(Name!=null){
            Map<String, Object> params = new HashMap<>();
            params.put("os",os);
            params.put("package_name",package_name);
            params.put("ver",ver);
            HttpUtils.post(
                    BaseApplication.appContext.getString(R.string.diy4),
                    BaseApplication.appContext.getString(R.string.diy5),
                    BaseApplication.appContext.getString(R.string.tk_host) + "api/updated", params, context, UpDatedBean.class,
                    new INetListenner() {
                        @Override
                        public void onResult(IBaseModel o) {
                            if (o instanceof HttpResultNew) {
                                HttpResultNew hrn = (HttpResultNew) o;
                                if (hrn.what == 1) {
                                    if(hrn.getErrcode() == 200 ) {
                                        if (hrn.getData() != null) {
                                            UpDatedBean data = (UpDatedBean) hrn.getData();
                                            if (data.getForce() == 1){
                                                //强制升级，
                                                mHandler.removeMessages(GO_HOME);
                                                mHandler.removeMessages(GO_GUIDE);
                                                mHandler.removeMessages(GO_LOGIN);
                                                updateManager = new UpdateManager(context,data.getMsg(),data.getUrl(),true);

                                            }else{
                                                updateManager = new UpdateManager(context,data.getMsg(),data.getUrl(),false);
                                                jump();
                                            }
                                        }

                                    }
                                    else {
                                        jump();
                                    }
                                }
                            }
                        }
                    },
                    1, true);
        }
    }

    /**
     * 分享配置
     * @param os 手机端类型：android ios
     * @param package_name 包名
     */
    public void requestGetShareConfig(final String os, final String package_name){
        // Posts the OS and package name to the share-config endpoint, only when an account exists.
        final String Name = UserDataCache.getSingle().getAccount();
        if(Name!=null){
            Map<String, Object> params = new HashMap<>();
            params.put("os",os);
            params.put("package_name",package_name);
            HttpUtils.post(
                    BaseApplication.appContext.getString(R.string.diy4),
                    BaseApplication.appContext.getString(R.string.diy5),
                    DataDao.GET_SHARE_CONFIG, params, context, GetShareConfigBean.class,
                    new INetListenner() {
                        @Override
                        public void onResult(IBaseModel o) {
                            if (o instanceof HttpResultNew) {
                                HttpResultNew hrn = (HttpResultNew) o;
                                if (hrn.what == 1 && hrn.getErrcode() == 200) {
                                    hrn.getData();
                                }
                            }
                        }
                    },
                    1, true);
        }
    }
    // Dismisses any update dialog from requestUpDated. Errors from the dismissal are printed and
    // not rethrown.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(updateManager!=null){
                updateManager.dismissDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called by the proxy for each granted code in the chain. The body is empty, so a grant needs
    // no further action here.
    @PermissionsGranted({READ_PHONE_STATE,ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION})
    public void syncGranted(int requestCode){

    }

    // Called by the proxy for each denied code. The body is empty, so a refusal neither blocks nor
    // changes the launch flow.
    @PermissionsDenied({READ_PHONE_STATE,ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION})
    public void syncDenied(int requestCode){

    }
}
