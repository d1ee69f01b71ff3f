/*
 * Receives the WeChat SDK's callbacks after a login authorization or a share, shows a toast for
 * each outcome and then closes itself. On a successful authorization it reads the "weChatBindType"
 * preference. If that is "phoneBind" it hands the code to the phone screen through its static
 * instance, otherwise it posts the code to a login endpoint. The endpoint's reply is saved to
 * UserDataCache and sent on as a "bind_phone" broadcast whose "what" extra is "main" or "phone".
 */
package com.dalvorix.hqg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralavik.utils.BroadCastManager;
import com.google.gson.Gson;
import com.bralevo.data.bean.OpenIdBean;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;
import com.elvevo.activity.PhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    //注册appid
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {

        // handleIntent parses the intent that launched this activity and calls onReq or onResp on
        // this instance, so the response arrives while onCreate is running.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), true);
        api.handleIntent(getIntent(), this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("share", "req:" + req);
    }

    //WXEntryActivity来接收授权成功之后的回调:分享回调 登录回调
    @Override
    public void onResp(BaseResp baseResp) {
        // Only success, denial and user cancel are handled. Any other error code shows nothing,
        // and the activity still finishes after the switch in every case.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //SendAuth就是登录授权回调的这个，这个要注意不要导错包
                if (baseResp instanceof SendAuth.Resp) {
                    ToastUtil.show("授权成功");
                    //将微信返回的信息直接传给手机界面
                    if ("phoneBind".equals(PreferenceUtils.getPrefString(this, "weChatBindType", ""))) {
                        String code = ((SendAuth.Resp) baseResp).code;
                        PhoneActivity.phoneActivity.requestBindWx(code);
                    } else {
                        String code = ((SendAuth.Resp) baseResp).code;
                        bindWechat(code);
                    }
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    ///sendmessage回调 分享成功的回调
                    ToastUtil.show("分享成功");
                } else {
                    // Responses of other types get no toast here; the result of getType is
                    // discarded.
                    baseResp.getType();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (baseResp instanceof SendAuth.Resp) {
                    ToastUtil.show("拒绝授权");
                } else if (baseResp instanceof SendMessageToWX.Resp) {
                    ToastUtil.show("分享拒绝");
                } else {
                    baseResp.getType();
                }
                break;

            // A cancelled share shows a toast, but a cancelled authorization shows none.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消授权时不提示
                if (baseResp instanceof SendMessageToWX.Resp) {
                    ToastUtil.show("分享取消");
                } else if (!(baseResp instanceof SendAuth.Resp)) {
                    baseResp.getType();
                }
                break;
        }
        //关闭页面
        WXEntryActivity.this.finish();

    }


    //用微信授权码登录
    private void bindWechat(String code) {
        // The cached password is read once and captured as final. The same value is sent with the
        // request and written back to the cache on success.
        final String password = UserDataCache.getSingle().getPassword();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("code", code);
        mParams.put("wx_appid", Constants.APP_ID_SHOU);
        mParams.put("username", "");
        mParams.put("password", password);
        mParams.put("mode", "0");
        // The reply comes to onBack, which branches on errcode: 0 logs the user in, 4930 starts
        // phone binding, and anything else only shows errmsg.
        HttpRequest.getSingle().post("http://api.example:2015/needv2/wxlogin", mParams, null, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                Log.d(TAG, "HttpResult: "+result.errcode+"==="+result.data);
                Gson gson = new Gson();
                if (result.errcode == 0){
                    Log.i(TAG, "onBack: 登录成功");
                    // The data field is turned back into a JSON string with toString and then
                    // parsed into UserLoginBean, so it must hold the user fields.
                    UserLoginBean userLoginBean = gson.fromJson(result.data.toString(), UserLoginBean.class);
                    //保存数据
                    UserDataCache.getSingle().setUserInfo(userLoginBean,result.text);
                    UserDataCache.getSingle().setPassword(password);
                    // This reads set.getManager_qr(), so a reply whose data has no "set" object
                    // would fail here.
                    Log.d(TAG, "userLoginBean "+userLoginBean.set.getManager_qr());
                    //跳转首页
                    Intent intent = new Intent("bind_phone");
                    intent.putExtra("what","main");//跳到主页
                    BroadCastManager.getInstance().sendBroadCast(WXEntryActivity.this, intent);
                }else if (result.errcode == 4930){
                    ToastUtil.show(result.errmsg);
                    Log.d(TAG, "onBack: "+result.data.toString());
                    // In this branch the data holds an openid rather than a user. It is stored
                    // both in the static Constants.openid and in UserDataCache so the
                    // phone-binding screen can use it.
                    OpenIdBean openIdBean = gson.fromJson(result.data.toString(), OpenIdBean.class);
                    //保存openId
                    Log.d(TAG, "openid: "+openIdBean.getOpenid());
                    Constants.openid = openIdBean.getOpenid();
                    UserDataCache.getSingle().setOpenId(openIdBean.getOpenid());
                    //跳转到手机号绑定界面
                    Intent intent = new Intent("bind_phone");
                    intent.putExtra("what","phone");//跳到手机页
                    BroadCastManager.getInstance().sendBroadCast(WXEntryActivity.this, intent);
                }else {
                    // Any other error code only shows the server message, and no broadcast is
                    // sent.
                    ToastUtil.show(result.errmsg);

                }
            }
        });
    }

}
