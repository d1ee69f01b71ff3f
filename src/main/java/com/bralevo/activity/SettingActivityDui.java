/*
 * Settings screen whose header and five actions are bound through Butter Knife and routed through
 * onViewClicked. The actions are going back, opening business management, clearing the cache,
 * checking for an update and logging out. The update check first compares the installed version
 * code with the cached VersionInfo, and queries the server through updateCheck only when the cache
 * shows nothing newer. Logging out clears the user cache and preferences and restarts at the
 * WeChat binding screen in a fresh task.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.CleanMessageUtil;
import com.bralevo.util.UpdateManager;
import com.dalvorix.hqg.R;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingActivityDui extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.exit_btn)
    TextView exitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dui);
        // Binding must follow setContentView, since the views are found in the inflated layout,
        // and must come before titleText is used below.
        ButterKnife.bind(this);
        titleText.setText("设置");

    }


    @OnClick({R.id.title_back, R.id.business_manage, R.id.clean_cache, R.id.check_build, R.id.exit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.business_manage:
                startActivity(new Intent(this, BusinessManageActivity.class));
                break;
            case R.id.clean_cache:  //  清除缓存
                CleanMessageUtil.clearAllCache(getApplicationContext());
                // Only the size lookup and the toast are inside the try. An exception there is
                // printed and skips the success toast, but the cache has already been cleared.
                try {
                    Log.d("onViewClicked", "缓存大小: " + CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
                    ToastUtil.show("成功清除了缓存");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.check_build:  //  检查版本更新
                VersionInfo versionInfo = AppCache.getSingle().getVersionInfo();
                // Example: with installed code 5 and cached version 6, the update prompt opens at
                // once; with a cached version of 5 or lower, the server is asked instead.
                if (GlobalData.getInstance().appInfoUtil.getVersionCode() < versionInfo.version) {
                    //  有新版本
                    new UpdateManager(context, versionInfo.msg, versionInfo.url).updatePrompt(false);
                } else {
                    //  没有新版本
                    updateCheck();
                }
                break;
            case R.id.exit_btn:  //  退出登录
                LinphoneHelper.exit();
                UserDataCache.getSingle().clearAll();
                PreferenceUtils.clearPref(context);
                Intent intent = new Intent(context, BindWeChatActivity.class);
                UserDataCache.getSingle().setBindWechart(false);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the binding screen
                // cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                WebViewActivity.clearWebViewCache();
                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void updateCheck() {
        // The dialog is cancelled at the start of onBack whatever the errcode; only errcode 0
        // updates the cache or the UI.
        showProgressDialog("请求数据中...");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", UserDataCache.getSingle().getAccount());
        paramsMap.put("os", "android");
        HttpRequest.getSingle().post("apisc/clientVersion", paramsMap, VersionInfo.class, new HttpCallBackListener<VersionInfo>() {
            @Override
            public void onBack(HttpResult<VersionInfo> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    VersionInfo infoNew = result.data;
                    {
                        // The fresh result, along with result.text, replaces the cached
                        // VersionInfo that the check_build branch reads.
                        AppCache.getSingle().setVersionInfo(result.text, infoNew);
                        if (infoNew.version > AppInfoUtil.getInstance().getVersionCode()) {
                            // When the server reports a higher version, the new-version badge in
                            // the layout is shown and the update prompt opens; otherwise a toast
                            // says the app is already current.
                            findViewById(R.id.img_new_version).setVisibility(View.VISIBLE);
                            new UpdateManager(context, infoNew.msg, infoNew.url).updatePrompt(false);
                        }else{//当前已是最新版本
                            ToastUtil.show("此版本已为最新版本");
                        }
                    }
                }
            }
        });
    }
}
