/*
 * Collects a store application (store name, contact, phone, address) and posts it, with the cached
 * account name, to the apisc/applyagent endpoint. A button click runs doconfirmation, which checks
 * the four fields in screen order and stops with an alert at the first empty one. Only when all
 * four are filled does sendBusinesses show a progress dialog and send the request. On reply it
 * dismisses the dialog, closes the screen if errcode is 0, and toasts the server message either
 * way.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.Utility;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class BusinessesAD extends Activity {
	private EditText _EditBusinesses;
	private EditText _EditContacts;
	private EditText _EditContactsphone;
	private EditText _EditAdress;
	private Button _ConFirMapply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesses_activity);
		_EditBusinesses = (EditText) findViewById(R.id.editbusinesses);
		_EditContacts = (EditText) findViewById(R.id.editcontacts);
		_EditContactsphone = (EditText) findViewById(R.id.editcontactsphone);
		_EditAdress = (EditText) findViewById(R.id.editadress);
		_ConFirMapply = (Button) findViewById(R.id.confirmapply);
		_ConFirMapply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doconfirmation();
			}
		});
	}

	/**
	 * EditText.length() counts the characters of the current text, so a field holding only spaces
	 * passes. Each click reports only the first empty field.
	 */
	void doconfirmation() {
		if (_EditBusinesses.length() < 1) {
			Utility.showAlertDialog(this, "请输入店名");
			return;
		}
		if (_EditContacts.length() < 1) {
			Utility.showAlertDialog(this, "请输入联系人");
			return;
		}
		if (_EditContactsphone.length() < 1) {
			Utility.showAlertDialog(this, "请输入联系电话");
			return;
		}
		if (_EditAdress.length() < 1) {
			Utility.showAlertDialog(this, "请输入店铺的详细地址");
			return;
		}
		sendBusinesses(_EditBusinesses.getText().toString(), _EditContacts
				.getText().toString(), _EditContactsphone.getText().toString(),
				_EditAdress.getText().toString());
	}

	private void sendBusinesses(String businessName, String contact,
			String phone, String address) {
		// Declared final so the callback can dismiss it; it stays on screen until the server
		// answers.
		final ProgressDialog pd = Utility.CreateProgressDialog(this,
				"请求发送中,请稍后...");
		pd.show();

		Map<String, String> maps = new HashMap<String, String>();
		// The account is read from the shared user cache at send time, not from the form.
		maps.put("username", UserDataCache.getSingle().getAccount());
		maps.put("name", businessName);
		maps.put("address", address);
		maps.put("phone", phone);
		maps.put("contact", contact);

		HttpRequest.getSingle().post("apisc/applyagent", maps, String.class,
				new HttpCallBackListener() {

					@Override
					public void onBack(HttpResult data) {
						pd.dismiss();
						// The toast below runs on both paths, so after a successful finish the
						// server's message is still shown.
						if (data.errcode == 0)
							finish();
						ToastUtil.show(data.errmsg);
					}
				});
	}
}
