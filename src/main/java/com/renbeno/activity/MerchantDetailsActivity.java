/*
 * Shows one merchant's detail screen: it reads the "id" extra, posts it with the cached account
 * and password to the "need5/newmzacct" endpoint, and on success fills the header views, image
 * banner, scrolling bulletin, first-coupon card and a four-tab pager. onCreate must run initView
 * before setListener and initData, because the listeners and the response callback use the view
 * fields that initView assigns. The response is kept in newMzacctBean and read again by onClick
 * for navigation and coupon taps. Banner cycling is started in displayBanner and onResume and
 * paused in onStop.
 */
package com.renbeno.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevo.activity.CouponDetailActivity;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.renbeno.bean.MzBannerBean;
import com.renbeno.bean.NewMzacctBean;
import com.renbeno.fragment.MerchantCouponFragment;
import com.renbeno.fragment.MerchantDetailsFragment;
import com.renbeno.fragment.MerchantDynamicsFragment;
import com.renbeno.fragment.StoreDetailsFragment;
import com.renbeno.util.GaoDeMapUtil;
import com.dalvorix.hqg.R;
import com.utils.TaoShopHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找商家
 * 商家详情
 */
public class MerchantDetailsActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    private MyViewPagerBanners adView;
    private ImageView merchant_image;
    private TextView merchant_name, call_number, hot_number, address_text;
    private MyText textView;
    private LinearLayout goto_layout,couponLayout;
    private ImageView couponImage;
    private TextView couponTitle, couponContent;
    private TabLayout tableLayout;
    private ViewPager viewPager;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;

    /**
     * Tab titles for the pager, filled in the response callback with ids "0" to "3" in the same
     * order as the fragments.
     */
    private List<ClassBean> titleList = new ArrayList<ClassBean>();
    /**
     * Merchant id from the intent's "id" extra. If the extra is missing or empty, no request is
     * sent and the screen stays unfilled. The id is also passed to the first and third tab
     * fragments.
     */
    private String getMzAgentId = "";
    /**
     * Last successful response. It is null until the request returns, and onClick reads it for the
     * map and coupon taps.
     */
    private NewMzacctBean newMzacctBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        back_layout = findView(R.id.back_layout);
        adView = findView(R.id.merchant_details_banner);
        // Copies the banner's layout params, then sets full screen width and one third of screen
        // height, e.g. a 1080x1920 screen gives 1080x640.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(adView.getLayoutParams());
        layoutParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        layoutParams.height = GlobalData.getInstance().screenData.getScreenHeight()/3;
        adView.setLayoutParams(layoutParams);
        textView = findView(R.id.ad_text);
        merchant_image = findView(R.id.merchant_details_merchant_image);
        merchant_name = findView(R.id.merchant_details_merchant_name);
        call_number = findView(R.id.merchant_details_call_number);
        hot_number = findView(R.id.merchant_details_hot_number);
        address_text = findView(R.id.merchant_details_address_text);
        goto_layout = findView(R.id.merchant_details_goto_layout);
        couponLayout = findView(R.id.coupon_layout);
        couponImage = findView(R.id.merchant_coupon_image);
        couponTitle = findView(R.id.merchant_coupon_title);
        couponContent = findView(R.id.merchant_coupon_content);
        tableLayout = findView(R.id.merchant_details_tab_layout);
        viewPager = findView(R.id.merchant_details_view_pager);
    }

    //设置监听
    private void setListener() {
        back_layout.setOnClickListener(this);
        call_number.setOnClickListener(this);
        goto_layout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if, but a tapped view can match only one of
        // these fields.
        if(v == back_layout) {
            finish();
        }
        if(v == call_number) {
            // Dials only when the number view has text. ACTION_DIAL opens the dialer with the
            // number filled in and does not place the call itself.
            if(!TextUtils.isEmpty(call_number.getText())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + call_number.getText()));
                startActivity(intent);
            }
        }
        if(v == goto_layout) {
            try {
                // Navigation starts from the location string held by GaoDeMapUtil and ends at the
                // merchant's lng and lat. The try/catch also absorbs a tap made before the
                // response has set newMzacctBean.
                if(newMzacctBean.location != null) {
                    openBrowserMap(this,
                            GaoDeMapUtil.getInstance().getLocation(),
                            newMzacctBean.location.lng,
                            newMzacctBean.location.lat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(v == couponLayout) {
            try {
                // Opens the detail screen for coupon 0, the same coupon the card shows. A null or
                // empty coupon list throws here and the exception is caught, so nothing opens.
                if(!TextUtils.isEmpty(newMzacctBean.counpon.get(0).coupon_key)) {
                    Intent intent = new Intent(this, CouponDetailActivity.class);
                    intent.putExtra(CouponDetailActivity.KEY_COUPON_ID, newMzacctBean.counpon.get(0).coupon_key);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        if(!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            getMzAgentId = getIntent().getStringExtra("id");
            requestNewMzacct(getMzAgentId);
        }
    }

    /**
     * Generic findViewById wrapper with an unchecked cast. A wrong target type fails with
     * ClassCastException at the assignment, not here.
     */
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    //请求服务器 获取商家详情
    private void requestNewMzacct(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("mz_agentid", id);

        HttpRequest request = HttpRequest.getSingle();
        request.post("need5/newmzacct", map, NewMzacctBean.class, new HttpCallBackListener<NewMzacctBean>() {
            @Override
            public void onBack(HttpResult<NewMzacctBean> result) {
                // The callback can arrive after the activity is destroyed. Returning early avoids
                // touching its views or calling Glide with a dead activity.
                if (isDestroyed()) {
                    return;
                }
                // Only errcode 0 is handled. Any other code leaves the screen as it was and shows
                // no message.
                if (result.errcode == 0) {
                    newMzacctBean = result.data;
                    if(newMzacctBean == null) {
                        return;
                    }
                    Glide.with(MerchantDetailsActivity.this).load(newMzacctBean.brand_ico).into(merchant_image);
                    merchant_name.setText(newMzacctBean.appname);
                    call_number.setText(newMzacctBean.hotcall);
                    // The banner is set up only when there is at least one image. Otherwise it
                    // keeps its empty state.
                    if(newMzacctBean.mzbanner != null && newMzacctBean.mzbanner.size() > 0) {
                        displayBanner(newMzacctBean.mzbanner);
                    }
                    textView.setText(newMzacctBean.bulletin);
                    textView.init(getWindowManager());
                    textView.startScroll();

                    hot_number.setText(newMzacctBean.popularity);
                    address_text.setText(newMzacctBean.address);

                    try {
                        // The card shows only the first coupon. The whole list goes to the second
                        // tab.
                        if(newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0) {
                            couponLayout.setVisibility(View.VISIBLE);
                            Glide.with(MerchantDetailsActivity.this).load(newMzacctBean.counpon.get(0).img_url).into(couponImage);
                            couponTitle.setText(newMzacctBean.counpon.get(0).title);
                            couponContent.setText(newMzacctBean.counpon.get(0).content);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Titles are index-aligned with the fragments added below, so tab z shows
                    // fragment z and gets id "z".
                    String[] titles = new String[]{"优选商品","更多优惠券","商家动态","商家信息"};
                    for(int z=0;z<titles.length;z++) {
                        ClassBean classBean = new ClassBean();
                        classBean.name = titles[z];
                        classBean.id = ""+z;
                        titleList.add(classBean);
                    }

                    List<Fragment> list = new ArrayList<>();

                    //优选商品
                    MerchantDetailsFragment detailsFragment = new MerchantDetailsFragment();
                    Map<String, String> datas = new HashMap<String, String>();
                    datas.put("id", getMzAgentId);
                    detailsFragment.transmitData(datas);
                    list.add(detailsFragment);
                    //更多优惠券
                    MerchantCouponFragment merchantCouponFragment = new MerchantCouponFragment();
                    // The coupon tab gets data only when the list is non-empty. Otherwise it is
                    // still added, with nothing passed in.
                    if(newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0) {
                        merchantCouponFragment.transmitDatas(newMzacctBean.counpon);
                    }
                    list.add(merchantCouponFragment);
                    //商家动态
                    MerchantDynamicsFragment merchantDynamicsFragment = new MerchantDynamicsFragment();
                    Map<String, String> datas2 = new HashMap<String, String>();
                    datas2.put("id", getMzAgentId);
                    merchantDynamicsFragment.transmitData(datas2);
                    list.add(merchantDynamicsFragment);
                    //商家信息
                    StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
                    Map<String, String> datas3 = new HashMap<String, String>();
                    datas3.put("brand_tip", newMzacctBean.brand_tip);
                    // Hours are the prefix followed by start and end joined by a dash, e.g. 09:00
                    // and 21:00 give "营业时间  09:00-21:00".
                    datas3.put("time", "营业时间  " + newMzacctBean.start_time + "-" + newMzacctBean.end_time);
                    // Empty or null content and license are stored as empty strings, so the
                    // fragment always finds both keys in the map.
                    if(!TextUtils.isEmpty(newMzacctBean.content)) {
                        datas3.put("content", newMzacctBean.content);
                    } else {
                        datas3.put("content", "");
                    }
                    if(!TextUtils.isEmpty(newMzacctBean.license)) {
                        datas3.put("license", newMzacctBean.license);
                    } else {
                        datas3.put("license", "");
                    }
                    storeDetailsFragment.transmitData(datas3);
                    list.add(storeDetailsFragment);

                    merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getSupportFragmentManager() , titleList, list);
                    // Keeps one page on each side of the visible tab alive, so adjacent tabs keep
                    // their views when you swipe.
                    viewPager.setOffscreenPageLimit(1);
                    viewPager.setAdapter(merchantTabLayoutAdapter);
                    tableLayout.setupWithViewPager(viewPager);
                    // Selecting item 0 before notifyDataSetChanged makes the pager open on the
                    // first tab.
                    viewPager.setCurrentItem(0);//第一项默认为选中状态
                    merchantTabLayoutAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    //高德导航
    private void openBrowserMap(Context mContext,String mStartName, String mEndLong, String mEndLati) {
        // Builds a navigation URI whose from parameter is the start location and whose to
        // parameter is "lng,lat", e.g. to=116.39,39.90. ACTION_VIEW lets a browser or map app open
        // it.
        String url = "http://uri.amap.com/navigation?from="
                + mStartName + "&to="
                + mEndLong + "," + mEndLati;
        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        mContext.startActivity(viewIntent);
        Log.i("data===", "===url===" + url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts banner cycling each time the screen returns to the foreground. It pairs with
        // pushImageCycle in onStop, which pauses cycling while the screen is hidden.
        adView.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adView.pushImageCycle();
    }

    private void displayBanner(final List<MzBannerBean> list) {
        List<String> stringList = new ArrayList<String>();
        // Keeps the beans' order, so the click index given by the banner points back into the same
        // list for that banner's url.
        for(MzBannerBean bean : list) {
            stringList.add(bean.ico);
        }
        adView.setImageResources(stringList, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int index, View view) {
                // Opens the tapped banner's url in a web view, looked up by the index the banner
                // reports.
                TaoShopHelper.INSTANCE.openWebView(MerchantDetailsActivity.this, "", list.get(index).url);
            }
        });
        //开始滚动
        adView.startImageCycle();
    }

}
