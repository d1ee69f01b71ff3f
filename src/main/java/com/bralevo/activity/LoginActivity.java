/*
 * Runs the phone-number login screen. The login button checks the agreement box, network
 * availability and number length, then stores the number in the static phone field, shows a
 * progress dialog and calls the registration screen's companion requestReg in "login" mode.
 * doLogin posts a username and password. On success it caches the user and calls newLogin, which
 * fetches a token and app configuration, saves them to preferences and opens MainActivity. An
 * errcode of 2 goes to ValidateActivity through doCheckCode. The two agreement links first need
 * the phone-state permission, then fetch rule text and show it in a dialog with a WebView.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.RuleBean;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.selectdomain.SelectDomainActivity;
import com.bralevo.selectdomain.ServerManager;
import com.bralevo.util.Utility;
import com.bralevo.solbevel.AtyRegister;
import com.dalvorix.hqg.R;
import com.bralavik.bean.LoginBean;
import com.utils.ProgressDialogHelper;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Must be checked before the login button does anything else.
	 */
	private CheckBox mCheckBox;
	private EditText mEtNumber;
	/**
	 * Set to this in each onCreate, so it points at the most recently created login screen.
	 */
	public static LoginActivity loginActivity;
	private ImageView login_select_domain;
	/**
	 * Holds the trimmed number from the last login attempt that passed validation. It starts as an
	 * empty string.
	 */
	public static String phone = "";
    /**
     * Replaced by a new dialog each time rule text arrives; sureBtn dismisses whichever one is
     * current.
     */
    private CustomDialog ruleDialog;
    private TextView userAgreementText,privacyClauseText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginActivity = this;
		mEtNumber = (EditText) findView(R.id.editname);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.free_regist).setOnClickListener(this);
		login_select_domain = (ImageView) findViewById(R.id.login_select_domain);
		login_select_domain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SelectDomainActivity.class));
			}
		});

		// selectServer is called only when the stored domain is null or empty, so a domain chosen
		// earlier is kept.
		if (TextUtils.isEmpty(ServerManager.getInstance().getDomain())) {
			ServerManager.getInstance().selectServer();
		}

		mCheckBox = (CheckBox) findViewById(R.id.login_checkbox);

        userAgreementText = (TextView) findView(R.id.userAgreementText);
        privacyClauseText = (TextView) findView(R.id.privacyClauseText);

        // The two links differ only in the type sent to need6/rule: "login" for the user agreement
        // and "private" for the privacy terms.
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRule("login");
            }
        });

        privacyClauseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRule("private");
            }
        });
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pan mode shifts the window content instead of resizing it when the keyboard appears. It
		// is set again on every pause.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_login:		// 登录按钮
			// The agreement check comes first, so neither the network nor the number is tested
			// while the box is unchecked.
			if (!mCheckBox.isChecked()) {
				ToastUtil.show("您需要阅读并同意用户协议。");
				return;
			}

			if (!NetworkInfoUtil.isAvailable()) {
				ToastUtil.show("世界上最遥远的距离就是没有网络");
			} else {
				// Counts the raw characters before trimming. For example, "1380013800" has 10
				// characters and is rejected, while any 11 characters pass, spaces included.
				if (TextUtils.isEmpty(mEtNumber.getText().toString()) || (mEtNumber.length() < 11)) {
					ToastUtil.show("请输入一个正确的手机号码");
					return;
				}
				// 软键盘收起来
				Utility.hideKeyboard(LoginActivity.this, mEtNumber);

				final String userPhone = mEtNumber.getText().toString().trim();

				UserDataCache.getSingle().getPassword();
				phone = userPhone;

				// This method never dismisses the dialog; doLogin's callback calls
				// cancelProgressDialog on the activity it is given.
				showProgressDialog("正在登录中......");

				// Sends the trimmed number, the device's unique sign, an empty string and the mode
				// "login".
				AtyRegister.Companion.requestReg(context ,userPhone, GlobalData.getInstance().deviceData.getUniqueSign(), "", "login");

			}
			break;
		case R.id.free_regist:		// 免费注册
			intent = new Intent(context, AtyRegister.class);
			startActivity(intent);
			break;
			default:
				break;
		}
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
	 * 0, the first press always shows the hint.
	 */
	private long exitTime=0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first down event of the back key; repeats and other keys go to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Example: a press at t=10000 shows the hint and stores 10000. A second press at 11500
			// is 1500 ms later, not over 2000, so the screen finishes and the process exits. A
			// second press at 12500 would show the hint again and reset the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastHelper.INSTANCE.shortToast(context, "再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 登录
	 * 
	 * @param username 登录账号
	 * @param password 登录密码
	 */
	public void doLogin(final Activity activity , final String username , final String password){
		// The mode is always "0"; the username and password are sent exactly as passed in.
		Map<String, String> map = new HashMap<>();
		map.put ("username" , username);
		map.put ("password" , password);
		map.put("mode","0");
		HttpRequest.getSingle().post("apisc/loginstep1", map, UserLoginBean.class, new HttpCallBackListener<UserLoginBean>() {
			public void onBack(HttpResult<UserLoginBean> result) {
				// If the activity is not a BaseActivity, the cast exception is caught and printed,
				// so the result is still handled.
				try {
					((BaseActivity)activity).cancelProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On errcode 0 the raw result text, account and password are cached before
				// newLogin runs. requestRule later reads its credentials from this cache.
				if (result.errcode == 0) {
					UserLoginBean bean = result.data;

					UserDataCache.getSingle().setUserInfo(bean, result.text);
					UserDataCache.getSingle().setAccount(username);
					UserDataCache.getSingle().setPassword(password);
					newLogin(username);

				} else if (result.errcode == 2) {
					ToastUtil.show(result.errmsg);
					doCheckCode(result, activity, username);
				} else {
					ToastUtil.show (result.errmsg);
				}
			}
		});
    }

	/**
	 * Parses the raw response JSON and copies its "type" and "setp" keys into the intent.
	 * String.valueOf turns a missing key into the string "null".
	 */
	public static void doCheckCode(HttpResult result, Activity activity, String username) {
		HashMap userInfo = JSON.parseObject(result.text , HashMap.class);
		String type = String.valueOf(userInfo.get("type"));
		String setp = String.valueOf(userInfo.get("setp"));

		Intent intent = new Intent(activity, ValidateActivity.class);
		intent.putExtra("number", username);
		intent.putExtra("type", type);
		intent.putExtra("setp", setp);
		intent.putExtra("prompt", result.errmsg);
		activity.startActivity(intent);
	}

	/**
	 * Posts the username, the device sign and empty token and recommend fields to tk_host plus
	 * "api/getconfig", reading the two leading arguments from string resources.
	 */
	public void newLogin(final String username) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("n_username", username);
		map.put("n_imei", GlobalData.getInstance().deviceData.getUniqueSign());
		map.put("token", "");
		map.put("n_recommend", "");
		HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/getconfig", map, context, LoginBean.class, new INetListenner() {
			@Override
			public void onResult(IBaseModel model) {
				// Results that are not HttpResultNew are ignored without a message.
				if (model instanceof HttpResultNew) {
					final HttpResultNew hrn = (HttpResultNew) model;
					// Success here means errcode 200, unlike the 0 checked in doLogin and
					// requestRule.
					if (hrn.getErrcode() != 200) {
						Toast.makeText(context, ((HttpResultNew) model).getMsg(), Toast.LENGTH_SHORT).show();
						return;
					}
					// A 200 result with null data stores nothing and leaves this screen open with
					// no message.
					if (hrn.getData() != null) {
						LoginBean bean = (LoginBean) hrn.getData();
						// getApp_config must return non-null, because getHot_search is called on
						// it two lines below.
						PreferenceUtils.setPrefString(context, "token", bean.getToken());
						PreferenceUtils.setPrefString(context, "userInfo", new Gson().toJson(bean.getApp_config()));
						PreferenceUtils.setPrefString(context, "hot_search", bean.getApp_config().getHot_search());
						PreferenceUtils.setPrefString(context, "rcode", bean.getRcode());

						// MainActivity starts only after all four preferences are written; finish
						// then removes the login screen.
						startActivity(new Intent(context, MainActivity.class));
						finish();
					}
				}
			}
		}, 1, true);
	}


    /**
     * Asks for READ_PHONE_STATE before fetching rule text of the given type.
     */
    private void requestRule(final String type){
        XXPermissions.with(this)
                .constantRequest()
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Fetches only when every requested permission is granted; a partial grant
                        // does nothing.
                        if (all) {
                            ProgressDialogHelper.INSTANCE.showProgressDialog(context, "");

                            Map<String, String> map = new HashMap<>();
                            map.put("username", UserDataCache.getSingle().getAccount());
                            map.put("password", UserDataCache.getSingle().getPassword());
                            map.put("type", type);

                            HttpRequest.getSingle().post("need6/rule", map, RuleBean.class, new HttpCallBackListener<RuleBean>() {
                                @Override
                                public void onBack(HttpResult<RuleBean> result) {
                                    // The progress dialog closes for every result, but only
                                    // errcode 0 opens the rule dialog; other codes show nothing.
                                    ProgressDialogHelper.INSTANCE.cancelProgressDialog();
                                    if (result.errcode == 0) {
                                        RuleBean info = result.data;
                                        ruleDialog(info);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // On denial, shows a hint and opens the app's permission settings page.
                        ToastHelper.INSTANCE.shortToast(context, "请打开权限后再使用");
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    private void ruleDialog(final RuleBean ruleBean){

        // Builds a new dialog on every call and overwrites the earlier reference.
        ruleDialog = new CustomDialog(context, R.layout.dialog_rule);
        ruleDialog.setGravity(Gravity.CENTER);
        ruleDialog.show();

        ruleDialog.setOnItemClickListener(R.id.copyBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Copies msg_url as plain text. A null or empty url gives the failure toast,
                    // and any exception is only printed.
                    if(!TextUtils.isEmpty(ruleBean.msg_url)){
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(ruleBean.msg_url);
                        ToastHelper.INSTANCE.shortToast(context, "复制成功");
                    }else {
                        ToastHelper.INSTANCE.shortToast(context, "复制失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ruleDialog.setOnItemClickListener(R.id.sureBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruleDialog.dismiss();
            }
        });

        WebView webView = (WebView) ruleDialog.getView(R.id.webView);
        // Renders the agreement field as an HTML string rather than fetching a page. The settings
        // below are applied after this call.
        webView.loadDataWithBaseURL(null, ruleBean.agreement, "text/html", "UTF-8", null);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("UTF-8");
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes the view skip its cache for any resource the HTML loads.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据.

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        webView.setWebViewClient(new WebViewClient());
        // The chrome client only forwards progress changes to the superclass.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

    }
}
