/*
 * Shows one coupon's details and lets the user redeem it. onCreate wires the views, reads the
 * coupon id from the launching intent, and either finishes when the id is missing or posts a
 * detail request with the cached account credentials. A successful reply fills the views, stores
 * the Coupon in a field and reveals the call and submit buttons. Those buttons read the stored
 * coupon, so they depend on the detail reply having arrived. Call opens the dialer, and submit
 * checks expiry again before posting a redemption whose success opens a dialog pointing to
 * MyCouponActivity or back to the list.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.data.bean.Coupon;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.TimeUtil;
import com.bralevo.lib.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class CouponDetailActivity extends BaseActivity implements OnClickListener {

	private String couponId;
	private Coupon coupon;

	private TextView couponDetailTitle;
	private TextView couponDetailDenomination;
	private TextView couponDetailParValue;
	private TextView couponDetailTime;
	private TextView couponDetailReceivenum;
	private TextView couponDetailDes;
	private TextView couponDetailBusinessName;
	private TextView couponDetailBusinessLocation;
	private View doCallButton;

	/**
	 * Intent extra key callers use to pass the coupon id; its value is sent to the server as
	 * coupon_key.
	 */
	public static String KEY_COUPON_ID = "coupon_id";

	private ImageView couponDetailImg;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		addBackListener();
		setMidTitle("优惠券");
		setRightButton("我的券", new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MyCouponActivity.class));
			}
		});
		couponDetailImg = (ImageView) findViewById(R.id.coupon_detail_img);
		couponDetailTitle = (TextView) findViewById(R.id.coupon_detail_title);
		couponDetailDenomination = (TextView) findViewById(R.id.coupon_detail_denomination);
		couponDetailParValue = (TextView) findViewById(R.id.coupon_detail_par_value);
		couponDetailTime = (TextView) findViewById(R.id.coupon_detail_time);
		couponDetailReceivenum = (TextView) findViewById(R.id.coupon_detail_receivenum);
		couponDetailDes = (TextView) findViewById(R.id.coupon_detail_des);
		couponDetailBusinessName = (TextView) findViewById(R.id.coupon_detail_business_name);
		couponDetailBusinessLocation = (TextView) findViewById(R.id.coupon_detail_business_location);
		doCallButton = findViewById(R.id.coupon_detail_business_call);
		doCallButton.setOnClickListener(this);

		submit = (Button) findViewById(R.id.coupon_detail_submit);
		submit.setOnClickListener(this);

		// A null or empty id finishes the activity before any request is made.
		couponId = getIntent().getStringExtra(KEY_COUPON_ID);
		if (TextUtils.isEmpty(couponId)) {
			finish();
		} else {
			requestData(couponId);
		}

	}

	/**
	 * Posts to apisc/couponsetdetail with username, password and coupon_key. The progress dialog
	 * opened here is closed at the start of the callback, whatever the result.
	 */
	private void requestData(String couponKey) {
		showProgressDialog("请求数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("coupon_key", couponKey);

		HttpRequest.getSingle().post("apisc/couponsetdetail", params,
				Coupon.class, new HttpCallBackListener<Coupon>() {

					@Override
					public void onBack(HttpResult<Coupon> httpResult) {
						cancelProgressDialog();
						// Only errcode 0 updates the screen; any other code leaves the views and
						// buttons as they were, with no message shown.
						if (httpResult.errcode == 0) {
							doCallButton.setVisibility(View.VISIBLE);
							submit.setVisibility(View.VISIBLE);
							coupon = httpResult.data;
							ImageLoader.getInstance().displayImage(coupon.img_url,
									couponDetailImg);
							couponDetailTitle.setText(coupon.title);
							// Each value is inserted with %s, so the server's text is shown as
							// given; for example, a denomination of 50 reads as 50元代金券.
							couponDetailDenomination.setText(String.format("%s元代金券",coupon.denomination));
							couponDetailParValue.setText(String.format("领取此代金券需要%s话费兑换",coupon.par_value));
							couponDetailTime.setText(String.format("有效期：%s至%s",coupon.begin_time,coupon.end_time));
							couponDetailReceivenum.setText(String.format("已领取%s",coupon.receive_num));
							couponDetailDes.setText(coupon.content);
							couponDetailBusinessName.setText(coupon.appname);
							couponDetailBusinessLocation.setText(coupon.address);

							//判断时间
							long endTime = TimeUtil.stringToLong(coupon.end_time);
							// An end time already passed only relabels and greys the submit
							// button. The button stays visible and keeps its listener, and onClick
							// repeats the check before redeeming.
							if (System.currentTimeMillis() > endTime) {
								submit.setText("已过期");
								submit.setBackgroundResource(R.color.grey4);
							}
						}
					}

				});
	}

	/**
	 * Redeems the coupon through apisc/getcoupon, using the same three parameters as the detail
	 * request. Success opens the result dialog; failure shows the server's errmsg as a toast.
	 */
	private void sumbitData(String couponKey) {
		showProgressDialog("兑换中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("coupon_key", couponKey);

		HttpRequest.getSingle().post("apisc/getcoupon", params, String.class,
				new HttpCallBackListener() {

					@Override
					public void onBack(HttpResult httpResult) {
						cancelProgressDialog();
						if (httpResult.errcode == 0) {
							showGetCouponResult();
						} else {
							ToastUtil.show(httpResult.errmsg);
						}
					}

				});
	}
	
	/**
	 * The dialog is built first so both button handlers can dismiss the same instance they
	 * capture.
	 */
	private void showGetCouponResult(){
		final AlertDialog alertDialog = new Builder(context).create();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_getcoupon_result, null);
		view.findViewById(R.id.toMyCoupon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,MyCouponActivity.class));
				alertDialog.dismiss();
			}
		});
		view.findViewById(R.id.toCouponList).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves this screen through the normal back handling, then dismisses the dialog.
				onBackPressed();
				alertDialog.dismiss();
			}
		});
		alertDialog.setView(view);
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_detail_business_call:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL fills the number into the dialer without placing the call. The number
			// comes from coupon.hotcall in the stored detail reply.
			intent.setData(Uri.parse("tel:" + coupon.hotcall));
			startActivity(intent);
			break;
		case R.id.coupon_detail_submit:
			// The result is held as a Long, so a null from stringToLong skips the expiry check and
			// lets redemption go ahead.
			Long endTime = TimeUtil.stringToLong(coupon.end_time);
			if (endTime != null
					&& System.currentTimeMillis() > endTime) {
				ToastUtil.show("优惠券已过期");
				return;
			}
			// Sends couponId from the intent, the same key used for the detail request.
			sumbitData(couponId);
			break;
		}
	}
}
