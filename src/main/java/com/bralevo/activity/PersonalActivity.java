/*
 * Shows a personal account screen: ButterKnife binds the views, and the cached user from
 * UserDataCache fills the account, call-balance, expiry and exchange-balance labels. On each
 * resume the screen starts its pull-refresh. The refresh listener re-checks whether the movie
 * entry may be shown, asks the cache to refresh, and 2.5 seconds later posts message 1. The
 * handler then re-reads the cache, rewrites the labels and ends the refresh. Clicks open other
 * screens; the order and cart entries open the external app through a VIEW intent when its package
 * is installed, and otherwise open WebViewActivity with url and title extras.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.hqg.R;
import com.bralavik.activity.OrderActivity;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.setting_btn)
    ImageView settingBtn;
    @BindView(R.id.default_icon)
    ImageView defaultIcon;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.bind_we_chat)
    TextView bindWeChat;
    @BindView(R.id.call_balance)
    TextView callBalance;
    @BindView(R.id.useful_life)
    TextView usefulLife;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    //点击电影
    @BindView(R.id.vip_video)
    LinearLayout vipVideo;
    @BindView(R.id.tao_order)
    LinearLayout taoOrder;
    @BindView(R.id.tao_shopping_trolley)
    LinearLayout taoShoppingTrolley;
    @BindView(R.id.go_bar)
    ImageView goBar;
    @BindView(R.id.balance_recharge)
    LinearLayout balanceRecharge;
    @BindView(R.id.center_task)
    LinearLayout centerTask;
    @BindView(R.id.exchange_order)
    LinearLayout exchangeOrder;
    @BindView(R.id.coupon_guide)
    LinearLayout couponGuide;
    @BindView(R.id.contact_ustomer)
    LinearLayout contactUstomer;
    @BindView(R.id.personal_center_refresh)
    XRefreshView xRefreshView;
    /**
     * Tag for the Log calls below.
     */
    private String TAG = PersonalActivity.class.getName();


    /**
     * Snapshot of the cached user, set in onCreate and again by the handler; while null, the
     * balance labels keep their text and banner clicks are ignored.
     */
    private UserLoginBean userInfo;

    /**
     * Created as a field during construction on the main thread, so messages run there and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the what check, so any message stops the refresh header.
            xRefreshView.completeRefresh();
            if (msg.what == 1) {
                // Read again because refreshData may have changed the cached user since onCreate.
                userInfo = UserDataCache.getSingle().getUserInfo();
                // Account and binding labels are set before the null check, so they update even
                // without user info.
                accountTv.setText("账号：" + UserDataCache.getSingle().getAccount());
                bindWeChat.setText("（已绑定微信）");
                if (userInfo == null) {
                    return;
                }
                callBalance.setText("话币：" + userInfo.balance);
                usefulLife.setText("（有效期:" + userInfo.expdate + "）");
                Log.i(TAG, "有效期: " + userInfo.expdate);
                couponPrice.setText("余额：" + userInfo.exchange_balance);
                Log.i(TAG, "话币: " + userInfo.balance + "余额" + userInfo.exchange_balance);
            }
        }
    };

    /**
     * Ends with "appid=" because the coupon-guide click appends the package id and a username
     * parameter.
     */
    public static final String GUIDEURL = "ntsHttp://app-server.example:2015/appweb/help?appid=";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    /**
     * These custom-scheme URIs serve both as VIEW intent data and as the url extra for the web
     * view fallback.
     */
    public static final String ORDERURL = "taobao://h5.m.taobao.com/mlapp/olist.html";
    public static final String CARTURL = "taobao://cart.taobao.com/cart.htm";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Must follow setContentView so the bound views exist, and precede initView, which uses
        // xRefreshView.
        ButterKnife.bind(this);
        // Taken before initView because the banner image depends on it.
        userInfo = UserDataCache.getSingle().getUserInfo();
        initView();
        isShowVideo();
    }

    private void isShowVideo() {
        // Hidden first, so a failed request, a non-zero errcode, bad JSON or any value other than
        // "open" leaves the movie entry hidden.
        vipVideo.setVisibility(View.GONE);
        String username = UserDataCache.getSingle().getAccount();
        String password = UserDataCache.getSingle().getPassword();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        // The cached account and password are posted with mode "0"; the callback decides
        // visibility.
        map.put("mode", "0");
        HttpRequest.getSingle().post("http://app-server.example:2015//needv2/fnshow", map, null, new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                Log.d(TAG, "HttpResult: " + result.errcode + "===" + result.data);
                if (result.errcode == 0) {
                    // On errcode 0 the data's string form is parsed as a JSON object.
                    String data = result.data.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optString gives an empty string for a missing key, so an absent "film"
                        // just keeps the entry hidden.
                        if (jsonObject.optString("film").equals("open")) {
                            vipVideo.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("wInfo", data);
                } else {
                    // A non-zero errcode shows the server's errmsg as a toast.
                    ToastHelper.INSTANCE.shortToast(context, result.errmsg);
                    Log.i("wInfo", result.errmsg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh view each time the activity comes to the front, including right after
        // onCreate.
        xRefreshView.startRefresh();
    }

    private void initView() {
        initRefresh();
        if (userInfo != null) {
            // Loads the first personal banner's picture; this happens once, at creation, and only
            // with a cached user.
            Glide.with(this).load(userInfo.set.getPersonal_banner().get(0).getPic()).into(goBar);
        }
    }

    private void initRefresh() {
        // Pull-down refresh is enabled, load-more and auto refresh are off, so refreshes start
        // only from a pull or from onResume.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                isShowVideo();
                UserDataCache.getSingle().refreshData(PersonalActivity.this);
                // The handler reads the cache after a fixed 2500 ms rather than on a completion
                // callback, so the labels show whatever the cache holds at that moment.
                handler.sendEmptyMessageDelayed(1, 2500);
            }

            // Left empty; load-more is disabled in this setup.
            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    @OnClick({R.id.vip_video, R.id.tao_order, R.id.tao_shopping_trolley, R.id.balance_recharge, R.id.center_task,
            R.id.exchange_order, R.id.coupon_guide, R.id.contact_ustomer, R.id.setting_btn, R.id.default_icon, R.id.message, R.id.go_bar, R.id.personal_center_refresh})
    public void onViewClicked(View view) {
        // One method serves every listed id; ids without a case fall through the switch and do
        // nothing.
        switch (view.getId()) {
            case R.id.setting_btn: //设置
                startActivity(new Intent(this, SettingActivityDui.class));
                break;
            case R.id.vip_video: //电影
                startActivity(new Intent(this, MoviesActivity.class));
                break;
            case R.id.tao_order: //淘宝订单
                // If the external app's package is installed, the custom URI is opened with a VIEW
                // intent; otherwise the same URI is passed to WebViewActivity.
                if (checkPackage(this, "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(ORDERURL);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra(KEY_TITLE, "淘宝订单");
                    intent.putExtra(KEY_URL, ORDERURL);
                    startActivity(intent);
                }
                break;
            case R.id.tao_shopping_trolley: //淘宝购物车
                // Same choice as the order entry, using the cart URI and its own title.
                if (checkPackage(this, "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(CARTURL);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra(KEY_TITLE, "购物车");
                    intent.putExtra(KEY_URL, CARTURL);
                    startActivity(intent);
                }
                break;
            case R.id.balance_recharge: //充话费
                startActivity(new Intent(this, RechargeActivityDui.class));
                break;
            case R.id.center_task: //任务中心
                startActivity(new Intent(this, TaskCenterActivity.class));
                break;
            case R.id.exchange_order://兑换订单
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.coupon_guide: //领券指南
                Intent intent = new Intent(this, WebViewActivity.class);
                // Example: package id "p1" and account "u1" give GUIDEURL followed by
                // "p1&username=u1".
                intent.putExtra(KEY_URL, GUIDEURL + getResources().getString(R.string.packageid) + "&username="
                        + UserDataCache.getSingle().getAccount());
                intent.putExtra(KEY_TITLE, "领券指南");
                startActivity(intent);
                break;
            case R.id.contact_ustomer: //联系客服
                startActivity(new Intent(this, ContactCSActivity.class));
                break;
            case R.id.go_bar:
                // Without a cached user there is no banner URL to open, so the click is ignored.
                if (userInfo == null) {
                    break;
                }
                Intent gotoIntent = new Intent(this, WebViewActivity.class);
                // An empty title is passed together with the first banner's link URL.
                gotoIntent.putExtra(KEY_TITLE, "");
                gotoIntent.putExtra(KEY_URL, userInfo.set.getPersonal_banner().get(0).getUrl());
                startActivity(gotoIntent);
                break;
            case R.id.message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    /***
     * 判断应用是否安装
     *
     * @param context     context
     * @param packageName 包名
     * @return boolean true已安装 false未安装
     */
    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package;
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
