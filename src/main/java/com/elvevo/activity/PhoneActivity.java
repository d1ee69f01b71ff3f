/*
 * Short-lived screen that places a call through LinphoneHelper as soon as it is created and
 * finishes when its window gains focus. It keeps the latest instance in a static field. It also
 * offers requestBindWx, which posts a WeChat authorization code together with the cached account's
 * username and password to needv2/wxlogin.
 */
package com.elvevo.activity;

import android.os.Bundle;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.LinphoneHelper;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.wxapi.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 拨打 call_name / call_number 的电话（方式见 LinphoneHelper.call）
 */
public class PhoneActivity extends BaseActivity {
    /**
     * Set to each new instance in onCreate, giving other code a handle to the latest one.
     */
    public static PhoneActivity phoneActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneActivity = this;
        // call_number and call_name come from the starting intent; either is null if its extra is
        // missing.
        LinphoneHelper.call(findViewById(android.R.id.content), getIntent().getStringExtra("call_number"), getIntent().getStringExtra("call_name"));
    }

    /** 呼叫页面或提示框关闭、回到本页时结束本页 */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any gain of focus ends the activity, so it stays open only while another window holds
        // focus.
        if (hasFocus) finish();
    }

    /**
     * 把微信授权码绑定到当前账号
     */
    public void requestBindWx(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("wx_appid", Constants.APP_ID_SHOU);
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("mode", "0");
        HttpRequest.getSingle().post("needv2/wxlogin", map, null, new HttpCallBackListener<Object>() {
            @Override
            public void onBack(HttpResult<Object> result) {
                ToastUtil.show(result.errmsg);
                // Success here means errcode 0. The message is shown either way, and only success
                // marks WeChat as bound.
                if (result.errcode == 0) {
                    UserDataCache.getSingle().setBindWechart(true);
                }
            }
        });
    }
}
