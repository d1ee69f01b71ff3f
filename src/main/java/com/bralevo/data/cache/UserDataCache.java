/*
 * Keeps the logged-in user's data in the private preferences file "user_cache": account and
 * password, a second account and password, the WeChat binding flag and open id, an ad image URL,
 * and three objects saved as JSON. The user profile, business login info and WeChat config are
 * each parsed once and then held in a field. The single instance is created from the application
 * context and loads the profile in its constructor. refreshData sends the saved credentials and
 * the profile's data version to "apisc/querydata", stores the returned profile and broadcasts
 * UPDATE_LOGIN_DATA. Saving or first loading the profile also copies its callimg into the default
 * preferences.
 */
package com.bralevo.data.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bralevo.activity.BindWeChatActivity;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.bean.WXConfig;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;

public class UserDataCache {
    private String TAG = UserDataCache.class.getName();

    /**
     * Intent action broadcast after refreshData stores a new profile, so receivers can reload
     * login data.
     */
    public static final String UPDATE_LOGIN_DATA = "update_login_data";
    /**
     * 用户登陆信息
     */
    public UserLoginBean userInfo;
    /**
     * 商家账号信息
     */
    private BusinessLoginInfo info;
    /**
     * 微信配置信息
     */
    private WXConfig wxConfig;

    private static UserDataCache instance;
    private static SharedPreferences cache;
    private SharedPreferences.Editor editor;
    private static final String FILE_NAME = "user_cache";
    private static final String KEY_USERINFO = "user_info";
    private static final String KEY_BIND = "bind_we";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_AD_IMAGE_URL = "adimage_url";
    private static final String KEY_PASSWORD = "password";
    private static final String OPEN_ID = "open_id";
    private static final String KEY_MZACCOUNT = "mzaccount";
    private static final String KEY_MZPASSWORD = "mzpassword";
    private static final String KEY_MZLOGININFO = "mzlogininfo";
    /**
     * Default for the binding flag, so a user with nothing saved reads as not bound.
     */
    private static final Boolean BINDWECHART = false;


    private UserDataCache(Context context) {
        cache = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = cache.edit();
        getUserInfo(); // a user who logged in before: the profile stored then
    }

    public static UserDataCache getSingle() {
        if (instance == null) instance = new UserDataCache(BaseApplication.appContext);
        return instance;
    }

    public boolean getIsBindWeCart(){
        return cache.getBoolean(KEY_BIND,BINDWECHART);
    }

    public void setBindWechart(Boolean bind){
        editor.putBoolean(KEY_BIND, bind);
        editor.commit();
    }
    public void setOpenId(String openId){
        editor.putString(OPEN_ID, openId);
        editor.commit();
    }
    public String getOpenId(){
        // Unlike most getters here, returns null when no open id was saved.
        return cache.getString(OPEN_ID,null);
    }

    /**
     * 获取用户登陆数据
     * @return
     */
    public UserLoginBean getUserInfo() {

        if (userInfo == null) {
            String json = cache.getString(KEY_USERINFO, null);
            // A missing or empty string yields an empty UserLoginBean instead of null. That bean
            // is kept too, so only setUserInfo replaces it later.
            if (!TextUtils.isEmpty(json)) {
                userInfo = JSON.parseObject(json, UserLoginBean.class);
                // Copies callimg into the default preferences file whenever the profile is first
                // parsed.
                PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext)
                    .edit().putString("callimg", userInfo.app.callimg).commit();
            } else {
                userInfo = new UserLoginBean();
            }
        }
        return userInfo;
    }

    /**
     * The bean serves reads in this process and the JSON serves them after a restart, so both
     * should describe the same profile.
     */
    public void setUserInfo(UserLoginBean userInfo, String json) {
        this.userInfo = userInfo;
        editor.putString(KEY_USERINFO, json);
        editor.commit();
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext)
            .edit().putString("callimg", userInfo.app.callimg).commit();
    }

    public String getAccount() {
        return cache.getString(KEY_ACCOUNT, "");
    }

    public void setAccount(String account) {
        editor.putString(KEY_ACCOUNT, account);
        editor.commit();
    }

    public String getAdImageUrl() {
        return cache.getString(KEY_AD_IMAGE_URL, "");
    }

    public void setAdImageUrl(String url) {
        editor.putString(KEY_AD_IMAGE_URL, url);
        editor.commit();
    }

    public String getPassword() {
        // With no saved password this returns "1", which refreshData then sends.
        return cache.getString(KEY_PASSWORD, "1");
    }

    public void setPassword(String password) {
        editor.putString(KEY_PASSWORD, password);
        editor.commit();
    }

    public String getMzAccount() {
        return cache.getString(KEY_MZACCOUNT, "");
    }

    public void setMzAccount(String mzAccount) {
        editor.putString(KEY_MZACCOUNT, mzAccount);
        editor.commit();
    }

    public void setMzPassword(String mzPassword) {
        editor.putString(KEY_MZPASSWORD, mzPassword);
        editor.commit();
    }

    public String getMzPassword() {
        return cache.getString(KEY_MZPASSWORD, "");
    }

    /**
     * A null argument is ignored, leaving both the held object and the stored JSON unchanged.
     */
    public void setBusinessLoginInfo(BusinessLoginInfo info) {
        if (info != null) {
            this.info = info;
            editor.putString(KEY_MZLOGININFO, JSON.toJSONString(info));
            editor.commit();
        }
    }

    /**
     * 获取业务登陆状态
     * @return
     */
    public BusinessLoginInfo getBusinessLoginInfo() {
        // Parsed once; with nothing stored, an empty BusinessLoginInfo is kept and returned, never
        // null.
        if (info == null) {
            String json = cache.getString(KEY_MZLOGININFO, "");
            if (!TextUtils.isEmpty(json)) {
                info = JSON.parseObject(json, BusinessLoginInfo.class);
            } else {
                info = new BusinessLoginInfo();
            }
        }
        return info;
    }

    public void clearAll() {
        // Only the account key is removed; the password, the profile and every other entry stay in
        // the file and in memory.
        editor.remove(KEY_ACCOUNT).commit();
    }

    /**
     * 刷新用户信息
     * @param activity
     * @param oklistener
     */
    public void refreshData(final Activity activity, final HttpCallBackListener<UserLoginBean> oklistener) {
        // The mode is fixed at "0", and dataver comes from the held profile, which is the empty
        // bean when no profile was stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", getAccount());
        map.put("password", getPassword());
        map.put("mode", "0");
        map.put("dataver", getUserInfo().dataver);
        HttpRequest.getSingle().post("apisc/querydata", map, UserLoginBean.class,
                new HttpCallBackListener<UserLoginBean>() {
                    @Override
                    public void onBack(HttpResult<UserLoginBean> result) {
                        Log.d(TAG, "onBack: "+result.errcode);
                        // On errcode 0 the parsed bean is stored with the raw response text as its
                        // JSON, and the broadcast goes out through the given activity.
                        if (result.errcode == 0) {
                            UserLoginBean resultBeen = result.data;
                            String json = result.text;
                            UserDataCache.this.setUserInfo(resultBeen, json);
                            Intent intent = new Intent(UPDATE_LOGIN_DATA);
                            activity.sendBroadcast(intent);
                        } else if (result.errcode == 2) {
                            ToastUtil.show(result.errmsg);
                            //弹出微信绑定框
                            BindWeChatActivity.doCheckCode(result, activity, UserDataCache.getSingle().getAccount());
                        } else {
                            ToastUtil.show(result.errmsg);
                        }

                        // The optional listener runs after the cache is updated for every errcode,
                        // so it can already read the new profile.
                        if (oklistener != null) oklistener.onBack(result);
                    }
                });
    }

    public void refreshData(Activity activity) {
        refreshData(activity, null);
    }

    public void setWXConfig(WXConfig wxConfig) {
        if (wxConfig != null){
            this.wxConfig = wxConfig;
            String json = JSON.toJSONString(wxConfig);
            editor.putString("wx_config", json);
            editor.commit();
        }
    }

    public WXConfig getWXConfig() {
        // Unlike the other stored objects, this returns null when no config was saved, and it
        // reads the file again on each call until one is found.
        if(wxConfig == null){
            String json = cache.getString("wx_config", "");
            if (!TextUtils.isEmpty(json)) {
                wxConfig = JSON.parseObject(json, WXConfig.class);
            }
        }
        return wxConfig;
    }
}
