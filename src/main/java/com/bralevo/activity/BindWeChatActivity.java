/*
 * Login entry screen that opens the main screen directly when an account and password are already
 * cached, and otherwise makes sure a server domain is chosen. The user must tick the agreement
 * checkbox before an SDK authorization request is sent. The outcome arrives as a local broadcast
 * with action "bind_phone": "phone" opens the phone-binding screen, and "main" starts newLogin.
 * newLogin posts to api/getconfig, stores the token and app config in preferences, then opens
 * MainActivity. The receiver is registered in onCreate and released in onDestroy.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.selectdomain.ServerManager;
import com.dalvorix.hqg.R;
import com.dalvorix.hqg.wxapi.Constants;
import com.bralavik.bean.LoginBean;
import com.bralavik.utils.BroadCastManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

public class BindWeChatActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.login_to_wechat)
    TextView loginToWechat;
    @BindView(R.id.login_checkbox)
    CheckBox loginCheckbox;
    @BindView(R.id.login_agreement)
    TextView textPolicy;
    /**
     * Rebuilt on every onResume from the agreement text, so the link span never piles up across
     * resumes.
     */
    private SpannableString spannableString;
    private static final String TAG = BindWeChatActivity.class.getName();
    private BindReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_we_chat);
        ButterKnife.bind(this);
        titleText.setText("授权登录");
        // Both the "phone" and "main" outcomes arrive under this one action and are told apart by
        // the "what" extra.
        IntentFilter filter = new IntentFilter("bind_phone");
        receiver = new BindReceiver();
        // Registered before the early exit below, because onDestroy still runs after finish() and
        // unregisters in either path.
        BroadCastManager.getInstance().registerReceiver(BindWeChatActivity.this, receiver, filter);
        LinphoneHelper.init(this);
        String account = UserDataCache.getSingle().getAccount();
        String password = UserDataCache.getSingle().getPassword();
        Log.d(TAG, "onCreate: 回到微信登录页面");
        // 已保存账号和密码时直接进入主页
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            Intent intent = new Intent(BindWeChatActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        if (TextUtils.isEmpty(ServerManager.getInstance().getDomain())) {
            //如果没有域名就选择服务器
            ServerManager.getInstance().selectServer();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a repeated call a no-op instead of a second unregister.
        if (receiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(this, receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        spannableString = new SpannableString(textPolicy.getText().toString());
        // The link is the API domain followed by wap/rule/aid/, the package id and /type/login, so
        // it follows whichever domain is current on each resume.
        String url = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        // Characters 10 to 13 become the link (the end index 14 is exclusive), so the agreement
        // text needs at least 14 characters or setSpan throws.
        spannableString.setSpan(new URLSpan(url), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPolicy.setText(spannableString);
        // Without LinkMovementMethod the URLSpan is drawn but taps on it do not open the URL.
        textPolicy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Does nothing while the cached account is null; otherwise it sends the given username as
     * n_username and the device's unique sign as n_imei.
     */
    public void newLogin(String username) {
        if (UserDataCache.getSingle().getAccount() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("n_username", username);
            map.put("n_imei", GlobalData.getInstance().deviceData.getUniqueSign());

            HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/getconfig", map, this, LoginBean.class, new INetListenner() {
                @Override
                public void onResult(IBaseModel iBaseModel) {
                    if (iBaseModel instanceof HttpResultNew) {
                        HttpResultNew httpResults = (HttpResultNew) iBaseModel;
                        // what == 1 matches the request code 1 passed at the end of this post
                        // call; any other value is ignored.
                        if (httpResults.what == 1) {
                            // Code 200 with non-null data completes login; 200 with null data
                            // leaves the user on this screen; any other code shows the server's
                            // message.
                            if (httpResults.getErrcode() == 200) {
                                if (httpResults.getData() != null) {
                                    LoginBean ui = (LoginBean) httpResults.getData();
                                    // The token, the app config serialized by Gson and the
                                    // hot-search string are stored under separate preference keys
                                    // before the screen switches to MainActivity.
                                    PreferenceUtils.setPrefString(BindWeChatActivity.this, "token", ui.getToken());
                                    System.out.println("userInfo/////" + ui.getApp_config().getApp_name() + "tooken///" + ui.getToken());
                                    PreferenceUtils.setPrefString(BindWeChatActivity.this, "userInfo", new Gson().toJson(ui.getApp_config()));
                                    PreferenceUtils.setPrefString(BindWeChatActivity.this, "hot_search", ui.getApp_config().getHot_search());
                                    Intent intent = new Intent(BindWeChatActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                String msg = httpResults.getMsg();
                                Toast.makeText(BindWeChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }, 1, true);
        }
    }

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always prompt.
     */
    private long exitTime = 0;

    private void weLogin() {
        // The authorization request is only sent once the agreement checkbox is ticked.
        if (!loginCheckbox.isChecked()) {
            ToastUtil.show( "您需要阅读并同意用户协议。");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The requested scope asks for the user's profile, not only a login code.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        Constants.wx_api.sendReq(req);

    }


    /**
     * Parses result.text as a JSON map and forwards its "type" and "setp" values (key spelled as
     * it stands), the number and result.errmsg to ValidateActivity. A missing key reaches the
     * intent as the string "null" because of String.valueOf.
     */
    public static void doCheckCode(HttpResult result, Activity activity, String number) {
        HashMap<String, Object> textMap = JSON.parseObject(result.text, HashMap.class);
        String type = String.valueOf(textMap.get("type"));
        String step = String.valueOf(textMap.get("setp"));
        Intent intent = new Intent(activity, ValidateActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("type", type);
        intent.putExtra("setp", step);
        intent.putExtra("prompt", result.errmsg);
        activity.startActivity(intent);
    }

    /**
     * login_agreement has no case in the switch, so its clicks do nothing here; the link inside it
     * is opened by the movement method.
     */
    @OnClick({R.id.title_back, R.id.login_to_wechat, R.id.login_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.login_to_wechat:
                weLogin();
                break;
        }
    }

    /**
     * Declared as an inner class so it can start activities and call newLogin on this screen.
     */
    public class BindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("what").equals("phone")) {
                Intent intent1 = new Intent(BindWeChatActivity.this, BindPhoneActivity.class);
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent1, 100);
            }
            if (intent.getStringExtra("what").equals("main")) {
                // The cached user's mobile is copied into the account first, so newLogin's null
                // check passes unless that mobile is null. In that case MainActivity is opened
                // directly below.
                UserDataCache.getSingle().setAccount(UserDataCache.getSingle().getUserInfo().mobile);
                newLogin(UserDataCache.getSingle().getAccount());
                UserDataCache.getSingle().setBindWechart(true);
                if (UserDataCache.getSingle().getAccount() == null) {
                    Intent intent1 = new Intent(BindWeChatActivity.this, MainActivity.class);
                    startActivity(intent1);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for code 100 whatever the resultCode, and logs in only when the phone screen left a
        // non-empty account in the cache.
        if (requestCode == 100) {
            if (UserDataCache.getSingle().getAccount() != null && !TextUtils.isEmpty(UserDataCache.getSingle().getAccount())) {
                newLogin(UserDataCache.getSingle().getAccount());
                UserDataCache.getSingle().setBindWechart(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            // First press at exitTime 0 shows the prompt and stores the time. A second press 1500
            // ms later finishes and ends the process, while one 2500 ms later only prompts again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling never closes the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
