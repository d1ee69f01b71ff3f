/*
 * Shows the detail of one of the user's coupons: it reads a coupon id from the launching intent,
 * posts it with the cached account credentials to the coupon detail endpoint, and fills the views
 * from the returned Coupon. Tapping the QR code text opens QrcodeImageActivity with the coupon
 * code, and tapping the call icon opens the dialer with the business phone number. The fetched
 * coupon is kept in a field that both click handlers read, so their behaviour depends on the
 * request having succeeded.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.data.bean.Coupon;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class MyCouponDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra the launcher must set; a missing or empty value closes the screen before any
     * request is sent.
     */
    public static final String KEY_COUPON_ID = "coupon_id";

    private String couponId;
    /**
     * Null until a successful response arrives.
     */
    private Coupon coupon;

    private ImageView couponDetailImg;
    private TextView couponDetailTitle;
    private TextView used;
    private TextView couponDetailTime;
    private TextView couponQrcode;
    private TextView couponid;
    private TextView couponDetailDes;
    private TextView couponDetailBusinessName;
    private TextView couponDetailBusinessLocation;
    private ImageView doCallButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoupon_detail);
        addBackListener();
        setMidTitle("优惠券");

        couponDetailImg = (ImageView) findViewById(R.id.coupon_detail_img);
        couponDetailTitle = (TextView) findViewById(R.id.coupon_detail_title);
        couponDetailTime = (TextView) findViewById(R.id.coupon_detail_time);
        used = (TextView) findViewById(R.id.used);
        couponQrcode = (TextView) findViewById(R.id.coupon_qrcode);
        couponQrcode.setOnClickListener(this);
        couponid = (TextView) findViewById(R.id.couponid);
        couponDetailDes = (TextView) findViewById(R.id.coupon_detail_des);
        couponDetailBusinessName = (TextView) findViewById(R.id.coupon_detail_business_name);
        couponDetailBusinessLocation = (TextView) findViewById(R.id.coupon_detail_business_location);
        doCallButton = (ImageView) findViewById(R.id.coupon_detail_business_call);
        doCallButton.setOnClickListener(this);

        couponId = getIntent().getStringExtra(KEY_COUPON_ID);
        // The return after finish() keeps requestData from running with a null or empty id.
        if(TextUtils.isEmpty(couponId)){
            finish();
            return;
        }
        requestData(couponId);
    }

    /**
     * Posts username, password and couponid as parameters, with a progress dialog shown while the
     * request runs.
     */
    private void requestData(String couponId){
        showProgressDialog("请求数据...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("couponid", couponId);

        HttpRequest.getSingle().post("apisc/mycoupondetail", params, Coupon.class, new HttpCallBackListener<Coupon>() {
            @Override
            public void onBack(HttpResult<Coupon> result) {
                // The dialog is dismissed on every response, but only errcode 0 updates the views;
                // any other code leaves them as laid out.
                cancelProgressDialog();
                if(result.errcode == 0){
                    // The call icon is made visible only here, after a successful response.
                    doCallButton.setVisibility(View.VISIBLE);
                    coupon = result.data;
                    ImageLoader.getInstance().displayImage(coupon.img_url, couponDetailImg);
                    couponDetailTitle.setText(coupon.title);
                    couponDetailTime.setText(String.format("有效期：%s至%s", coupon.begin_time, coupon.end_time));
                    // Only the string "0" counts as unused; any other value, such as "1" or null,
                    // shows the used label.
                    used.setText("0".equals(coupon.used) ? "未使用" : "已使用");
                    couponid.setText(coupon.code);
                    couponDetailDes.setText(coupon.content);
                    couponDetailBusinessName.setText(coupon.appname);
                    couponDetailBusinessLocation.setText(coupon.address);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach here; any other id is ignored.
        switch (v.getId()){
            case R.id.coupon_detail_business_call:
                onDoCall();
                break;
            case R.id.coupon_qrcode:
                onShowQrcode();
                break;
        }
    }

    private void onShowQrcode(){
        // Ignores taps made before the coupon has loaded.
        if(coupon == null){
            return;
        }
        Intent qrcodeIntent = new Intent(context, QrcodeImageActivity.class);
        // The QR payload is the coupon code with a "code:" prefix, so code ABC123 becomes
        // "code:ABC123".
        qrcodeIntent.putExtra("qrcode_str", "code:" + coupon.code);
        startActivity(qrcodeIntent);
    }

    private void onDoCall(){
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        intent.setAction("android.intent.action.DIAL");  //跳转到拨号界面
        Uri data = Uri.parse("tel:" + coupon.hotcall);
        intent.setData(data);
        startActivity(intent);
    }
}
