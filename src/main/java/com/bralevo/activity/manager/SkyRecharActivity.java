/*
 * Sends an over-the-air top-up. The user enters a phone number and an amount, confirms them in a
 * dialog, and the code posts them to apisc/moneyPay together with the cached merchant account and
 * password. If either field is empty, a toast chosen by which field is missing appears instead of
 * the dialog. On response the progress dialog closes and the server's errmsg is always shown. The
 * fields are cleared only when errcode is 0.
 */
package com.bralevo.activity.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class SkyRecharActivity  extends BaseActivity {
	private Button button;
	private EditText etNumber,etMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skyrechar_layout);
		addBackListener();
		setMidTitle("空中充值");
		etNumber = (EditText) findViewById(R.id.etnumber);
		etMoney = (EditText) findViewById(R.id.etmoney);
		button = (Button) findViewById(R.id.etpay);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String number = etNumber.getText().toString();
				final String money = etMoney.getText().toString();
				
				// TextUtils.isEmpty only rejects null or "". Whitespace-only or non-numeric input
				// passes through to the server unchanged.
				if(!(TextUtils.isEmpty(number)) && !TextUtils.isEmpty(money)){
					// number and money are captured as finals, so the confirmed request sends
					// exactly the values shown in the dialog text.
					showAlertDialog("充值温馨提示：","确定为"+number+"充值"+money+"元","确定" , new DialogInterface.OnClickListener() {
						  
						@Override
						public void onClick(DialogInterface dialog, int which) {
							rechar(number, money);
						}

					});
				}else{
					// The three branches are: only the number filled asks for the amount, only the
					// amount filled asks for the phone number, and both empty asks for both.
					if(!"".equals(etNumber.getText().toString()) && etMoney.getText().toString().equals("")){
						ToastUtil.show("请输入充值金额");
					}else if("".equals(etNumber.getText().toString()) && !"".equals(etMoney.getText().toString())){
						ToastUtil.show("请输入充值手机号");
					}else{
						ToastUtil.show("请输入充值手机号、充值金额");
					}
				}
			}
		});
	}
	
	private void rechar(final String number,String money){
		showProgressDialog("正在充值中......");
		Map<String, String> params = new HashMap<String, String>();
		params.put("agentname", UserDataCache.getSingle().getMzAccount());
		params.put("agentpass", UserDataCache.getSingle().getMzPassword());
		params.put("username", number);
		params.put("money", money);
		// The body is parsed as a HashMap but never read. Only errcode and errmsg decide what the
		// user sees.
		HttpRequest.getSingle().post("apisc/moneyPay", params,HashMap.class, new HttpCallBackListener() {

			@Override
			public void onBack(HttpResult result) {
				cancelProgressDialog();
				// Fields are kept on failure so the user can retry without retyping.
				if(result.errcode == 0){
					etNumber.setText("");
					etMoney.setText("");
				}
				showAlertDialog("确认充值信息：",result.errmsg,"确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
					}
				});
			}
		});
	}

}
