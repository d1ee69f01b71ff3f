/*
 * Builds a nearby-merchant home screen: a street label fed by device location, a scrolling
 * bulletin, an image banner, a grid of modules that open other screens or web pages, and two
 * switchable panels. Panel one shows a single merchant's profile with four tabbed fragments, and
 * panel two shows one item fragment per category returned by the server. onCreate only binds views
 * and listeners, so nothing is fetched until refreshData runs; refreshData starts location, the
 * bulletin, the banner request and both panels' requests in turn. Each network callback fills a
 * list or bean field that later click and search handlers read back. The static instance field is
 * the Context used by most handlers.
 */
package com.renbeno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.bralevo.activity.DialActivity;
import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.SettingsTabActivity;
import com.bralevo.activity.SimpleGridViewAdapter;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.textview.MyText;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.renbeno.bean.GetBannerBean;
import com.renbeno.bean.NewMzacctBean;
import com.renbeno.fragment.MerchantCouponFragment;
import com.renbeno.fragment.MerchantDetailsFragment;
import com.renbeno.fragment.MerchantDynamicsFragment;
import com.renbeno.fragment.MerchantItemFragment;
import com.renbeno.fragment.StoreDetailsFragment;
import com.renbeno.util.GaoDeMapUtil;
import com.dalvorix.hqg.R;
import com.beltara.utils.UserBalanceHelper;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts two tab/ViewPager pairs inside a ScrollableLayout and handles clicks for the location row
 * and the two panel-switch labels.
 */
public class RenbeNoActivity extends FragmentActivity implements View.OnClickListener {
    private ScrollableLayout scrollableLayout;
    /**
     * Assigned in initView to the instance being created; because it is static, a newer instance
     * overwrites it, and every handler here uses it as its Context.
     */
    @SuppressLint("StaticFieldLeak")
    public static RenbeNoActivity renbeNoActivity;
    //返回键最后一次点击退出的时间
    private long exitTime = 0;
    /**
     * Search box; pressing the keyboard's search action stores its text in getKeyWords and
     * switches to panel two.
     */
    private EditText input_edit;
    /**
     * Panel-switch labels; the selected one gets the highlight color and the other gray_3.
     */
    private TextView text_one, text_two;
    /**
     * Underlines for the two labels; the unselected one is INVISIBLE rather than GONE so the label
     * row keeps its height.
     */
    private View line_one, line_two;
    /**
     * topLayout is tinted by setColor; merchant_image is bound only in setLayoutOneData.
     */
    private ImageView topLayout, bannerBg, merchant_image;
    /**
     * layout_one and layout_two are the two panels; exactly one is VISIBLE after any switch.
     */
    private LinearLayout layout_one, layout_two, location_layout;
    //位置
    private TextView location_text;
    //banner
    private MyViewPagerBanners mBanners;
    /**
     * Filled by requestGetBanner; cleared before each successful response is added.
     */
    private List<GetBannerBean> bannerList = new ArrayList<>();
    //跑马灯数据
    private MyText ledText;
    /**
     * Grid of modules; hidden when the cached user info has no modules.
     */
    private MyGridView myGridView;
    //模块list
    private List<Module> list = new ArrayList<>();
    //布局2
    private TabLayout tableLayout;
    private ViewPager viewPager;
    //输入框的关键字
    public String getKeyWords = "";
    /**
     * After addTabLayoutData it holds only the last fragment created by the loop.
     */
    private MerchantItemFragment merchantItemFragment;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;
    /**
     * Categories from need5/class; the search action reuses it to rebuild panel two without a new
     * request.
     */
    private List<ClassBean> titleList = new ArrayList<>();
    private MerchantTabLayoutAdapter merchantTabLayoutAdapterOne;
    /**
     * Four fixed tab titles for panel one, added in requestNewMzacct.
     */
    private List<ClassBean> titleListOne = new ArrayList<>();
    /**
     * Taken from the cached user's platform value; sent as mz_agentid and passed as "id" to two of
     * panel one's fragments.
     */
    private String getMzAgentId = "";
    /**
     * Bound in setLayoutOneData, so they stay null until refreshData has run.
     */
    private TextView merchant_name, call_number, hot_number, address_text;
    private TabLayout tableLayoutOne;
    private ViewPager viewPagerOne;
    private LinearLayout goto_layout;
    /**
     * Null until need5/newmzacct succeeds; the navigation click reads it.
     */
    private NewMzacctBean newMzacctBean;

    /**
     * initView must come before setListener, because the listeners are attached to views that
     * initView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No data is loaded here; initData is empty, so content appears only after refreshData is
        // called.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_businesses);
        initView();
        setListener();
        initData();
    }

    /**
     * Created anew on each getLocation call and destroyed in onDestroy.
     */
    AMapLocationClient mlocationClient;

    /*定位*/
    private void getLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            // Runs for each fix; with a 2000 ms interval the street text can be rewritten
            // repeatedly, including after an address chosen on the map was shown.
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes that are null or carry a non-zero error code are ignored, so the label
                // keeps its previous text.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功，显示所在街道
                        location_text.setText(aMapLocation.getStreet());
                    }
                }
            }
        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Stops the location client so it does not keep running after the screen is gone; any
     * exception from that teardown is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mlocationClient != null) {
                mlocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views that are always present and sizes the banner; panel one's views are bound
     * later in setLayoutOneData.
     */
    private void initView() {
        renbeNoActivity = this;

        topLayout = findView(R.id.topLayout);
        bannerBg = findView(R.id.bannerBg);
        scrollableLayout = findView(R.id.scrollablelayout);
        input_edit = findView(R.id.nearby_merchant_input_edit);
        location_layout = findView(R.id.location_layout);
        location_text = findView(R.id.location_text);
        mBanners = findView(R.id.banner);
        // Copies the banner's existing layout params, then overrides the size so the height is
        // half the screen width, e.g. 1080 px wide gives 540 px high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBanners.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        mBanners.setLayoutParams(params);

        ledText = findView(R.id.led_text);
        myGridView = findView(R.id.shop_gv);
        // Cleared first so a repeated call does not duplicate modules; the cached module list must
        // be non-null, since ArrayList.addAll throws NullPointerException on null.
        list.clear();
        //模块list
        list.addAll(UserDataCache.getSingle().getUserInfo().module);
        // An empty module list hides the grid instead of showing an empty area.
        if (list != null && list.size() > 0) {
            SimpleGridViewAdapter simpleGridViewAdapter = new SimpleGridViewAdapter(this, list);
            myGridView.setAdapter(simpleGridViewAdapter);
            myGridView.setVisibility(View.VISIBLE);
        } else {
            myGridView.setVisibility(View.GONE);
        }

        text_one = findView(R.id.nearby_merchant_text_one);
        text_two = findView(R.id.nearby_merchant_text_two);

        line_one = findView(R.id.nearby_merchant_line_one);
        line_two = findView(R.id.nearby_merchant_line_two);

        layout_one = findView(R.id.nearby_merchant_layout_one);
        layout_two = findView(R.id.nearby_merchant_layout_two);
    }

    /**
     * Wires the search action, the location row, the module grid and the two panel labels; it
     * needs the views from initView.
     */
    private void setListener() {
        input_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); other editor actions return
                // false so the default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) input_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // TextUtils.isEmpty covers both null and empty text, so the keyword is never
                    // null.
                    if (TextUtils.isEmpty(input_edit.getText())) {
                        getKeyWords = "";
                    } else {
                        getKeyWords = input_edit.getText().toString();
                    }

                    //根据关键词查询商品
                    if (titleList != null && titleList.size() > 0) {
                        text_one.setTextColor(ContextCompat.getColor(renbeNoActivity, R.color.gray_3));
                        text_two.setTextColor(ContextCompat.getColor(renbeNoActivity, R.color.nearby_merchant_text_color));

                        line_one.setVisibility(View.INVISIBLE);
                        line_two.setVisibility(View.VISIBLE);

                        layout_one.setVisibility(View.GONE);
                        layout_two.setVisibility(View.VISIBLE);

                        // Builds a fresh set of category fragments with a new adapter, so each
                        // page reloads after a search.
                        addTabLayoutData(titleList);
                    }
                    return true;
                }
                return false;
            }
        });
        location_layout.setOnClickListener(this);
        //九宫格
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the cached module list rather than the field list, which works because
                // initView copied the grid's items from that same cache.
                List<Module> modules = UserDataCache.getSingle().getUserInfo().module;
                Module module = modules.get(position);
                //获取模块需要跳转的action
                String moduleselect = module.moduleselect;
                String account = UserDataCache.getSingle().getAccount();
                // The account is encoded before use, so every URL and signature below carries the
                // encoded form.
                account = EncryptionUtil.bralevoEncode(account);
                Log.i("data===", "===action===" + moduleselect);
                // Modules of type url open only when their own url is non-empty.
                if ("url".equalsIgnoreCase(moduleselect)) {
                    if (!TextUtils.isEmpty(module.url)) {
                        TaoShopHelper.INSTANCE.openWebView(renbeNoActivity, module.name, module.url);
                    }
                } else if ("voucher".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(renbeNoActivity, RechargeActivity.class));
                } else if ("voucherweb".equalsIgnoreCase(moduleselect)) {
                    // The web recharge page comes from the app settings, not from the module.
                    String url = UserDataCache.getSingle().getUserInfo().app.client_pay_url;
                    if (!TextUtils.isEmpty(url)) {
                        TaoShopHelper.INSTANCE.openWebView(renbeNoActivity, module.name, url);
                    }
                } else if ("balance".equalsIgnoreCase(moduleselect)) {
                    UserBalanceHelper.Companion.balanceDialog(renbeNoActivity);
                } else if ("lottery".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(renbeNoActivity, LotteryActivity.class));
                } else if ("shoponline".equalsIgnoreCase(moduleselect)) {
                    // Prefers the app-wide shop URL and falls back to the module's own url; if
                    // both are empty nothing opens.
                    String url = UserDataCache.getSingle().getUserInfo().app.client_shop_url;
                    if (TextUtils.isEmpty(url)) {
                        url = module.url;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        TaoShopHelper.INSTANCE.openWebView(renbeNoActivity, module.name, url);
                    }
                } else if ("hotcall".equalsIgnoreCase(moduleselect)) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_DIAL only opens the dialer with the number filled in; any failure
                        // to start it is caught and printed.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + UserDataCache.getSingle().getUserInfo().app.hotcall));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("brilliantrec".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(renbeNoActivity, FindMoreActivity.class));
                } else if ("adminlogin".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(renbeNoActivity, ManagerStoreLoginActivity.class));
                } else if ("cdr".equalsIgnoreCase(moduleselect)) {
                    // The signature is the MD5 of "account,uniqueSign,managerKey"; e.g. encoded
                    // account E, device sign U and key K give md5("E,U,K"), which is appended
                    // after U, E and the app id in the path.
                    String sign = EncryptionUtil.md5Encode(account + "," + GlobalData.getInstance().deviceData.getUniqueSign() + "," + GlobalData.getInstance().appInfoUtil.getMain_manager_key());
                    String url = HttpRequest.getSingle().getApiDomain() +
                            "sync/cdr/k/" + GlobalData.getInstance().deviceData.getUniqueSign() + "/username/" + account + "/aid/" + GlobalData.getInstance().appInfoUtil.getAppId() +
                            "/sign/" + sign;
                    TaoShopHelper.INSTANCE.openWebView(renbeNoActivity, module.name, url);
                } else if ("openvip".equalsIgnoreCase(moduleselect)) {
                    startActivity(new Intent(renbeNoActivity, VipActivity.class));
                } else if ("friendrecommend".equalsIgnoreCase(moduleselect)) {
                    // 好友推荐
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, UserDataCache.getSingle().getUserInfo().app.recommend_msg);
                        // The send intent gets NEW_TASK and is wrapped in a chooser titled "推荐好友",
                        // so the user always picks the target app.
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(sendIntent, "推荐好友"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("feedescribe".equalsIgnoreCase(moduleselect)) {
                    // Built like the cdr URL, but the MD5 uses the app key in place of the manager
                    // key, and the path uses the shorter "sm/index/k/…/u/…" form.
                    String sign2 = EncryptionUtil.md5Encode(account + "," + GlobalData.getInstance().deviceData.getUniqueSign() + "," + GlobalData.getInstance().appInfoUtil.getAppKey());
                    String url = HttpRequest.getSingle().getApiDomain() +
                            "sm/index/k/" + GlobalData.getInstance().deviceData.getUniqueSign() + "/u/" + account +
                            "/sign/" + sign2;
                    TaoShopHelper.INSTANCE.openWebView(renbeNoActivity, module.name, url);
                } else if ("feedback".equalsIgnoreCase(moduleselect)) {//意见反馈
                    startActivity(new Intent(renbeNoActivity, FeedBackActivity.class));
                } else if ("setwhere".equalsIgnoreCase(moduleselect)) {//设置地区
                    // Opens the area-code update flow with this screen as its host.
                    SettingsTabActivity.showUpdateAreaCode(renbeNoActivity);
                } else if ("mzacctnear".equalsIgnoreCase(moduleselect)) {//附近商家列表
                    Intent intent = new Intent(renbeNoActivity, RenbeNoListActivity.class);
                    startActivity(intent);
                } else if ("callphone".equalsIgnoreCase(moduleselect)) {//拨号
                    startActivity(new Intent(renbeNoActivity, DialActivity.class));
                }
            }
        });
        text_one.setOnClickListener(this);
        text_two.setOnClickListener(this);
    }

    /**
     * Each branch is checked separately; only the view that was actually tapped matches.
     */
    @Override
    public void onClick(View v) {
        if (v == location_layout) {
            //地图
            startActivityForResult(new Intent(renbeNoActivity, MapActivity.class), 1);
        }

        // Selects panel one; the text_two branch is its mirror image, and the search action
        // repeats the text_two branch.
        if (v == text_one) {
            text_one.setTextColor(ContextCompat.getColor(renbeNoActivity, R.color.nearby_merchant_text_color));
            text_two.setTextColor(ContextCompat.getColor(renbeNoActivity, R.color.gray_3));

            line_one.setVisibility(View.VISIBLE);
            line_two.setVisibility(View.INVISIBLE);

            layout_one.setVisibility(View.VISIBLE);
            layout_two.setVisibility(View.GONE);
        }
        if (v == text_two) {
            text_one.setTextColor(ContextCompat.getColor(renbeNoActivity, R.color.gray_3));
            text_two.setTextColor(ContextCompat.getColor(renbeNoActivity, R.color.nearby_merchant_text_color));

            line_one.setVisibility(View.INVISIBLE);
            line_two.setVisibility(View.VISIBLE);

            layout_one.setVisibility(View.GONE);
            layout_two.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 刷新数据
     * */
    public void refreshData() {
        //设置位置
        getLocation();
        //跑马灯
        setLed(UserDataCache.getSingle().getUserInfo().app.bulletin);
        //banner
        requestGetBanner();
        //设置布局1数据
        setLayoutOneData();
        //设置布局2数据
        setLayoutTwoData();
    }

    /**
     * Unchecked generic cast; a mismatch between the id and the assigned type fails with
     * ClassCastException at the assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    private void initData() {
    }

    /**
     * 获取banner
     */
    private void requestGetBanner() {
        // Sends the stored account and password as POST fields; a non-zero errcode leaves the
        // current banner unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // The element class is GetBannerBean while the callback receives a list of them.
        HttpRequest.getSingle().post("need5/getbanner", params, GetBannerBean.class, new HttpCallBackListener<List<GetBannerBean>>() {
            @Override
            public void onBack(HttpResult<List<GetBannerBean>> result) {
                if (result.errcode == 0) {
                    bannerList.clear();
                    bannerList.addAll(result.data);
                    // When an empty list arrives the field is cleared but displayBanner is not
                    // called, so the images already shown stay on screen.
                    if (bannerList != null && bannerList.size() > 0) {
                        displayBanner(bannerList);
                    }
                }
            }
        });
    }

    /**
     * 接收返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 1 with non-null data, RESULT_OK and a non-empty "address"
        // extra; the address is shown and saved under the preference key "address".
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(address)) {
                        location_text.setText(address);
                        PreferenceUtils.setPrefString(renbeNoActivity, "address", address);
                    }
                }
            }
        }
    }

    /*
     * 跑马灯
     * */
    private void setLed(String str) {
        // Called on each refreshData with the bulletin text from the cached user info.
        ledText.setText(str);
        ledText.init(getWindowManager());
        ledText.startScroll();
    }

    /*
     * 设置布局1数据
     * */
    private void setLayoutOneData() {
        // Bound here rather than in initView, so the hotline, navigation and requestNewMzacct code
        // below depends on refreshData having run.
        merchant_image = findView(R.id.personal_stores_merchant_image);//商家头像
        merchant_name = findView(R.id.personal_stores_merchant_name);//商家名
        call_number = findView(R.id.personal_stores_call_number);//热线
        hot_number = findView(R.id.personal_stores_hot_number);//热度
        address_text = findView(R.id.personal_stores_address_text);//地址

        goto_layout = findView(R.id.personal_stores_goto_layout);//导航布局

        tableLayoutOne = findView(R.id.personal_stores_tab_layout);
        viewPagerOne = findView(R.id.personal_stores_view_pager);

        //热线
        call_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever hotline text is shown, which requestNewMzacct fills; empty text
                // does nothing.
                if (!TextUtils.isEmpty(call_number.getText())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + call_number.getText()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //导航布局
        goto_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Before the merchant response arrives newMzacctBean is null, and the
                    // resulting exception is caught here, so the tap does nothing.
                    if (newMzacctBean.location != null) {
                        // Passes the current location as the start, then longitude before
                        // latitude, matching openBrowserMap's parameter order.
                        openBrowserMap(renbeNoActivity, GaoDeMapUtil.getInstance().getLocation(), newMzacctBean.location.lng, newMzacctBean.location.lat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The same platform id is stored in the field so the response callback can pass it to the
        // fragments.
        getMzAgentId = UserDataCache.getSingle().getUserInfo().platform;
        //获取商家信息
        requestNewMzacct(getMzAgentId);
    }

    /**
     * 获取商家信息
     */
    private void requestNewMzacct(String mz_agentid) {
        // The merchant is chosen by mz_agentid; account and password are sent as well.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("mz_agentid", mz_agentid);
        HttpRequest.getSingle().post("need5/newmzacct", params, NewMzacctBean.class, new HttpCallBackListener<NewMzacctBean>() {
            @Override
            public void onBack(HttpResult<NewMzacctBean> result) {
                if (result.errcode == 0) {
                    // A null data object with errcode 0 leaves panel one's fields blank and its
                    // tabs unbuilt.
                    newMzacctBean = result.data;
                    if (newMzacctBean != null) {
                        //商家头像
                        Glide.with(renbeNoActivity).load(newMzacctBean.brand_ico).into(merchant_image);
                        //商家名字
                        merchant_name.setText(newMzacctBean.appname);
                        //热线
                        call_number.setText(newMzacctBean.hotcall);
                        //热度
                        hot_number.setText(newMzacctBean.popularity);
                        //地址
                        address_text.setText(newMzacctBean.address);

                        //布局内容
                        String[] strings = {"优选商品", "优惠券", "商家动态", "商家信息"};
                        // Titles get ids "0" to "3"; their order must match the order the four
                        // fragments are added below, since the adapter pairs them by position.
                        for (int i = 0; i < strings.length; i++) {
                            ClassBean classBean = new ClassBean();
                            classBean.name = strings[i];
                            classBean.id = i + "";
                            titleListOne.add(classBean);
                        }
                        //fragment
                        List<Fragment> fragmentList = new ArrayList<>();
                        //商品fragment
                        MerchantDetailsFragment merchantDetailsFragment = new MerchantDetailsFragment();
                        Map<String, String> merchantDetailsMap = new HashMap<>();
                        merchantDetailsMap.put("id", getMzAgentId);
                        merchantDetailsFragment.transmitData(merchantDetailsMap);
                        fragmentList.add(merchantDetailsFragment);

                        //优惠卷
                        MerchantCouponFragment merchantCouponFragment = new MerchantCouponFragment();
                        // The coupon fragment is still added when there are no coupons; it simply
                        // receives no list.
                        if (newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0) {
                            merchantCouponFragment.transmitDatas(newMzacctBean.counpon);
                        }
                        fragmentList.add(merchantCouponFragment);

                        //商家动态
                        MerchantDynamicsFragment merchantDynamicsFragment = new MerchantDynamicsFragment();
                        Map<String, String> dynamicsMap = new HashMap<>();
                        dynamicsMap.put("id", getMzAgentId);
                        merchantDynamicsFragment.transmitData(dynamicsMap);
                        fragmentList.add(merchantDynamicsFragment);

                        //商家信息
                        StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
                        Map<String, String> storeDetailsMap = new HashMap<>();
                        storeDetailsMap.put("brand_tip", newMzacctBean.brand_tip);
                        //营业时间
                        storeDetailsMap.put("time", "营业时间  " + newMzacctBean.start_time + "-" + newMzacctBean.end_time);
                        //详情
                        if (!TextUtils.isEmpty(newMzacctBean.content)) {
                            storeDetailsMap.put("content", newMzacctBean.content);
                        } else {
                            storeDetailsMap.put("content", "");
                        }
                        //营业执照
                        if (!TextUtils.isEmpty(newMzacctBean.license)) {
                            storeDetailsMap.put("license", newMzacctBean.license);
                        } else {
                            storeDetailsMap.put("license", "");
                        }
                        storeDetailsFragment.transmitData(storeDetailsMap);
                        fragmentList.add(storeDetailsFragment);

                        //设置数据适配器
                        merchantTabLayoutAdapterOne = new MerchantTabLayoutAdapter(getSupportFragmentManager(), titleListOne, fragmentList);
                        //设置缓存页面数，每次加载的数量，默认离当前页相邻的会被缓存。
                        viewPagerOne.setOffscreenPageLimit(1);
                        // The tab layout below reads its titles from this adapter, so the adapter
                        // must be set first.
                        viewPagerOne.setAdapter(merchantTabLayoutAdapterOne);
                        //tabLayout绑定viewPager
                        tableLayoutOne.setupWithViewPager(viewPagerOne);
                        //设置默认选择
                        viewPagerOne.setCurrentItem(0);

                        // Tells the pager the adapter data changed right after it was set.
                        merchantTabLayoutAdapterOne.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 调用高德地图展示路线
     *
     * @param context 上下文
     * @param from    起点
     * @param dlng    目的地经度
     * @param dlat    目的地纬度
     */
    private void openBrowserMap(Context context, String from, String dlng, String dlat) {
        // Builds an AMap web navigation link, e.g. from "F", lng "116.4", lat "39.9" gives
        // "...navigation?from=F&to=116.4,39.9"; the parts are not URL-encoded.
        String url = "http://uri.amap.com/navigation?from=" + from + "&to=" + dlng + "," + dlat;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Failure to start a viewer is caught and printed, so the tap then has no effect.
            context.startActivity(intent); // 启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 设置布局2数据
     * */
    private void setLayoutTwoData() {
        // Binds panel two's tab layout and pager before the request, because addTabLayoutData uses
        // both.
        tableLayout = findView(R.id.nearby_merchant_tab_layout);
        viewPager = findView(R.id.nearby_merchant_view_pager);

        //获取分类名
        requestClass();
    }

    //获取分类名
    private void requestClass() {
        // Fetches the category list with the stored account and password; only errcode 0 rebuilds
        // the tabs.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need5/class", params, ClassBean.class, new HttpCallBackListener<List<ClassBean>>() {
            @Override
            public void onBack(HttpResult<List<ClassBean>> result) {
                if (result.errcode == 0) {
                    titleList.clear();
                    titleList.addAll(result.data);
                    // An empty category list leaves the previous tabs in place, while titleList is
                    // now empty, so a later search will not switch panels.
                    if (titleList != null && titleList.size() > 0) {
                        addTabLayoutData(titleList);
                    }
                }
            }
        });
    }

    //添加tabLayout数据的方法
    private void addTabLayoutData(final List<ClassBean> titleList) {
        // Creates one item fragment per category, passing its id under "id"; the fragment at
        // position i matches titleList.get(i).
        final List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            merchantItemFragment = new MerchantItemFragment();
            Map<String, String> map = new HashMap<>();
            map.put("id", titleList.get(i).id);
            merchantItemFragment.transmitData(map);
            fragments.add(merchantItemFragment);
        }

        //设置数据适配器
        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getSupportFragmentManager(), titleList, fragments);
        //设置缓存页面数，每次加载的数量，默认离当前页相邻的会被缓存。
        viewPager.setOffscreenPageLimit(1);
        // Setting a new adapter replaces the pages from any earlier build.
        viewPager.setAdapter(merchantTabLayoutAdapter);
        //tabLayout绑定viewPager
        tableLayout.setupWithViewPager(viewPager);
        //设置默认选择
        viewPager.setCurrentItem(0);

        // Tells the pager the adapter data changed after the tabs are bound.
        merchantTabLayoutAdapter.notifyDataSetChanged();

        //设置当前的可滚动容器
        scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(0));
        // Keeps the ScrollableLayout's scroll target in step with the selected tab; setting this
        // listener replaces one from an earlier build.
        tableLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Each fragment is cast to ScrollableContainer; a failed cast or bad index is
                    // caught and the previous target stays.
                    scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(tab.getPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 显示Banner
     */
    private void displayBanner(final List<GetBannerBean> banners) {
        // Collects each banner's ico image URL in order, so a click index maps straight back to
        // banners.
        List<String> bannerList = new ArrayList<>();
        for (GetBannerBean bean : banners) {
            bannerList.add(bean.ico);
        }
        mBanners.setImageResources(bannerList, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int index, View view) {
                // The clicked page opens its url in a web view only when that url is non-empty.
                String url = banners.get(index).url;
                if (!TextUtils.isEmpty(url)) {
                    TaoShopHelper.INSTANCE.openWebView(renbeNoActivity, "", url);
                }
            }
        });
        // Starts automatic paging; onResume restarts it and onStop pauses it.
        mBanners.startImageCycle();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // mBanners is bound in initView, so it is non-null here even before any banner arrives.
        mBanners.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses automatic paging while the screen is not visible.
        mBanners.pushImageCycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key counts; repeats from holding the key are
        // passed to the superclass.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            // Two presses within 2000 ms exit, e.g. first at t=10000 stores exitTime, second at
            // t=11500 differs by 1500 and exits; since exitTime starts at 0, the first press
            // always shows the toast.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastHelper.INSTANCE.shortToast(renbeNoActivity, "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process after finishing this screen, not just this activity.
                System.exit(0);
            }
            // Back presses are always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tints the top image with the given color, using white when the argument is null or empty.
     */
    public void setColor(String color) {
        if (TextUtils.isEmpty(color)) {
            color = "#ffffff";
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // value without "#".
        topLayout.setColorFilter(Color.parseColor(color));
    }
}
