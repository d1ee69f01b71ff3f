/*
 * Redeems a coupon code with the server, taking it either from the text field or from a scanned QR
 * code. The consume button checks that the typed code is not empty and sends it at once. The scan
 * button starts QrCodeActivity for a result, and onActivityResult accepts only a RESULT_OK text
 * beginning with "code:", strips that prefix and asks for confirmation before sending. Both paths
 * end in useCoupon, which posts the code with the cached Mz credentials to apisc/couponconsume and
 * shows the outcome in an alert without a cancel button.
 */
package com.bralevo.activity.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;
import com.zbar.zxing.QrCodeActivity;

import java.util.HashMap;
import java.util.Map;

public class ConsumptionCouponActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Ties the scanner's result back to this screen in onActivityResult.
	 */
	private final static int USECOUPON_REQUESTCODE = 1;
	
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_conpon);
		addBackListener();
		setMidTitle("消费优惠券");
		
		editText = (EditText) findViewById(R.id.couponId);
		findViewById(R.id.toConsumption).setOnClickListener(this);
		findViewById(R.id.toQrcode).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toConsumption:
			final String couponCode = editText.getText().toString();
			if(TextUtils.isEmpty(couponCode)){
				ToastUtil.show("优惠码不能为空");
				return;
			}
			useCoupon(couponCode);
			break;
		case R.id.toQrcode:
			Intent intent = new Intent(context, QrCodeActivity.class);
			startActivityForResult(intent, USECOUPON_REQUESTCODE);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case USECOUPON_REQUESTCODE://使用优惠券
			if(resultCode == RESULT_OK){
				String text = data.getStringExtra("text");
				// Empty scans, or scans without the prefix, are dropped with no message. replace
				// removes every occurrence of "code:", so "code:AB12" becomes "AB12".
				if(!TextUtils.isEmpty(text) && text.startsWith("code:")){
					final String couponCode = text.replace("code:", "");
					showAlertDialog("提示", "是否确定消费此优惠券？", "确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							useCoupon(couponCode);
							dialog.dismiss();
						}
					});
				}
			}
			break;
		}
		
	}
	
	private void useCoupon(String couponCode){
		showProgressDialog("跟服务器通信中...");
		Map<String, String> param = new HashMap<String, String>();
		param.put("mzname", UserDataCache.getSingle().getMzAccount());
		param.put("mzpass", UserDataCache.getSingle().getMzPassword());
		param.put("code", couponCode);
		HttpRequest.getSingle().post("apisc/couponconsume", param, String.class, new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult data) {
				cancelProgressDialog();
				// On success the server text is swapped for a fixed success message; on failure
				// errmsg is shown unchanged. The screen stays open in both cases, so another
				// coupon can be consumed.
				if(0 == data.errcode){
					data.errmsg = "消费成功";
				}
				showAlertDialogNoCancel("提示", data.errmsg, "确定", null);
			}
		});
	}
}
