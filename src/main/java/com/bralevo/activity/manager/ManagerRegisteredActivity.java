/*
 * Registers the cached account as an agent using a password the user types. onCreate binds the
 * views through fin and prefills the account. On submit, empty fields are rejected, the password
 * is saved to default preferences, and the request is sent only when the network is available. A
 * progress dialog stays up until the callback, which dismisses it and toasts the result.
 */
package com.bralevo.activity.manager;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class ManagerRegisteredActivity extends BaseActivity implements View.OnClickListener{

	private EditText reg_name, reg_pass;
	private Button bt_reg, reg_back;
	private ProgressDialog dialog;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_reg);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Must come before the setText below, since fin assigns reg_name.
		fin();

		reg_name.setText(UserDataCache.getSingle().getAccount());
	}

	private void fin() {
		reg_name = (EditText) findViewById(R.id.reg_name);
		reg_pass = (EditText) findViewById(R.id.reg_password);
		bt_reg=(Button)findViewById(R.id.reg_bt);
		reg_back = (Button) findViewById(R.id.reg_back);
		
		bt_reg.setOnClickListener(this);
		reg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_bt:
			// Only an exactly empty string fails; a field holding spaces passes.
			if ("".equals(reg_name.getText().toString())
					|| "".equals(reg_pass.getText().toString())) {
				ToastUtil.show("账号或密码不完整");
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				// Saved before the network check, so the password is kept even when no request is
				// sent.
				editor.putString("reg_password", reg_pass.getText().toString());
				editor.commit();
				if (NetworkInfoUtil.isAvailable()) {
					// A fresh dialog per submit; reg's callback dismisses whichever was stored
					// last.
					dialog = new ProgressDialog(this);
					dialog.setTitle(null);
					dialog.setMessage("正在注册中，请稍后......");
					dialog.show();
					reg(reg_pass.getText().toString());
				} else {
					ToastUtil.show("请先检查网络在重试");
				}
			}
			break;
		case R.id.reg_back:
			finish();
			break;
		}
	}


	private void reg(String password){
		Map<String, String> param = new HashMap<String, String>();
		// The username sent is the cached account, not the text in reg_name, so editing that field
		// has no effect on the request.
		param.put("username", UserDataCache.getSingle().getAccount());
		param.put("password", password);
		
		HttpRequest.getSingle().post("api/freeregagent", param, String.class, new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult data) {
				// errcode 0 replaces the server message with a success text. Every other outcome,
				// including an already registered reply, shows the server's errmsg unchanged.
				if (data.errcode == 0) {
					dialog.dismiss();
					data.errmsg = "注册成功";
				} else if (!TextUtils.isEmpty(data.errmsg) && data.errmsg.contains("已经注册")) {
					dialog.dismiss();
				} else {
					dialog.dismiss();
				}
				
				ToastUtil.show(data.errmsg);
			}
		});
	}
	
}
