/*
 * Shows the WeChat Pay outcome in a small dialog layout. The SDK delivers the result through the
 * intent that starts this activity, or through a later one, and onResp writes a message for it.
 * The ok method closes the screen.
 */
package com.dalvorix.hqg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvorix.hqg.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private TextView tvTitle;

	private TextView tvMsg;

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_dialog);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("支付结果");
		tvMsg = (TextView) findViewById(R.id.alert_message);
		// Uses the static app id that TenpayHelper set; if no helper was constructed in this
		// process it is still an empty string.
		api = WXAPIFactory.createWXAPI(this, TenpayHelper.APP_ID);
		api.handleIntent(this.getIntent(), this);
	}

	/**
	 * When a new result reaches an existing instance, it is stored as the current intent and
	 * handled again, so the message reflects the latest payment.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Public with a single View parameter, the form a layout's onClick attribute can bind to; it
	 * just closes the screen.
	 */
	public void ok(View v) {
		this.finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only pay responses change the text: 0 is success, -2 is the user cancelling, and every
		// other code shows a general failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			String tip = "";
			if (resp.errCode == 0) {
				tip = "支付成功。";
			} else if (resp.errCode == -2) {
				tip = "支付失败：您取消了当前支付。";
			} else {
				tip = "支付失败：其他异常。";
			}
			tvMsg.setText(tip);
		}
	}
}
