/*
 * Logs a business-store agent in with an account and password, and also offers password recovery
 * and links to registration, merchant application and nearby-store screens. onCreate prefills both
 * fields from UserDataCache, and onClick routes each button. A successful login writes the
 * server's BusinessLoginInfo plus the typed account and password back into that same cache, then
 * replaces this screen with SailsManagerActivity. The upload screen later reads the cached
 * credentials for its requests.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

/**
 *各种业务店业务员的登录
 */
public class ManagerStoreLoginActivity extends BaseActivity implements View.OnClickListener {
	 /**
	  * The forget, register and login buttons are kept as fields; the apply and nearby buttons are
	  * only wired up in initView.
	  */
	 private Button	store_forget,store_registered,store_login;
	 private EditText edit_phone,edit_psaaword;
	 private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_managerlogin);
		setMidTitle(getString(R.string.manager_login));
		addBackListener();
		initView();
		// The account and password remembered by the last successful login are restored here, so a
		// returning agent can tap login at once.
		edit_phone.setText(UserDataCache.getSingle().getMzAccount());
		edit_psaaword.setText(UserDataCache.getSingle().getMzPassword());
	}
	private void initView() {
		store_forget = (Button) findViewById(R.id.store_forget);
		store_registered = (Button) findViewById(R.id.store_registered);
		edit_phone = (EditText) findViewById(R.id.sotre_phone);
		edit_psaaword = (EditText) findViewById(R.id.store_password);
		store_login = (Button) findViewById(R.id.store_login);
		store_login.setOnClickListener(this);
		store_registered.setOnClickListener(this);
		store_forget.setOnClickListener(this);
		findViewById(R.id.store_apply).setOnClickListener(this);
		findViewById(R.id.store_nearby).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {//找回密码
		case R.id.store_forget:
			String mzAccount = edit_phone.getText().toString();
			// This check does not trim, unlike the login check, so an account made only of spaces
			// is still sent for recovery.
			if("".equals(edit_phone.getText().toString()))
			{
				ToastUtil.show("请先填写账号在找回密码");
				return;
			}
			if(NetworkInfoUtil.isAvailable())
			{
				Map<String,String> params = new HashMap<>();
				params.put("username",mzAccount);// 店子名称
				showProgressDialog("正在向服务器发送请求找回密码...");
				HttpRequest.getSingle().post("apisc/findpwdbyagent",params,String.class,new HttpCallBackListener<String>() {
					@Override
					public void onBack(HttpResult<String> result) {
						cancelProgressDialog();
						// On errcode 0 the server message is replaced with a fixed notice that the
						// password will be read out by a voice call. Any other code shows the
						// server's own errmsg.
						if(result.errcode == 0)
						{
							result.errmsg = "请保持手机畅通，系统将语音回复您当前的密码。";
						}
						ToastUtil.show(result.errmsg);
					}
				});
			}else{
				ToastUtil.show("请先检查网络在重试");
			}
			break;
		case R.id.store_login:// 业务店登录
			// Both fields must be non-empty after trimming before any network check or request is
			// made. A failed check only shows a toast.
			if(!"".equals(edit_phone.getText().toString().trim())&&!"".equals(edit_psaaword.getText().toString().trim())){
				if(NetworkInfoUtil.isAvailable())
					managerLogin();
				else
					ToastUtil.show("请先检查网络在重试");
			}else{
				ToastUtil.show("请将账号密码补全...");
			}
			break;
		case R.id.store_registered://商家注册
			startActivity(new Intent(this,ManagerRegisteredActivity.class));
			break;
		case R.id.store_apply://申请成为商家
			startActivity(new Intent(this,BusinessesAD.class));
			break;
		case R.id.store_nearby://附近商家
			startActivity(new Intent(this,AttachmentStoreActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * The raw, untrimmed field text is what gets sent and cached. The two locals are final so the
	 * async callback can store exactly the values that were submitted.
	 */
	private void managerLogin() {
		Map<String, String> params = new HashMap<>();
		final String mzAccount = edit_phone.getText().toString();  // 账号
		final String mzPassword = edit_psaaword.getText().toString(); // 密码
		params.put("agentname", mzAccount);
		params.put("password", mzPassword);
		showProgressDialog("正在登录中....请稍后");
		HttpRequest.getSingle().post("apisc/agentlogin", params,BusinessLoginInfo.class, new HttpCallBackListener<BusinessLoginInfo>() {
				@Override
				public void onBack(HttpResult<BusinessLoginInfo> result) {
					cancelProgressDialog();
					// The cache is updated only on errcode 0, so a failed attempt keeps the
					// previously saved credentials.
					if(result.errcode == 0)
					{
						BusinessLoginInfo data = result.data;
						UserDataCache.getSingle().setBusinessLoginInfo(data);
						UserDataCache.getSingle().setMzAccount(mzAccount);
						UserDataCache.getSingle().setMzPassword(mzPassword);
						// finish() removes the login screen, so pressing back from the manager
						// screen does not return here.
						startActivity(new Intent(context,SailsManagerActivity.class));
						finish();
					}else {
						ToastUtil.show(result.errmsg);
					}
				}
		});
	}
}
