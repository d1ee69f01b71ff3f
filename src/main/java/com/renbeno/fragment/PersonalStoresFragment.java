/*
 * Shows one merchant's store page. initData takes the platform id from the cached user info and
 * posts it, with the cached account and password, to the newmzacct endpoint. A successful callback
 * fills the header views and builds four child fragments behind a tab layout and view pager.
 * Tapping the phone number opens the dialer, and tapping the address row opens map navigation from
 * the current location to the store. onClick reads the bean that the callback stores, so
 * navigation only works once the request has succeeded.
 */
package com.renbeno.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.movies.fragment.BaseFragment;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.renbeno.bean.NewMzacctBean;
import com.renbeno.util.GaoDeMapUtil;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人店铺
 */
public class PersonalStoresFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Header views bound in initView and filled from the response in the request callback.
     */
    private ImageView merchant_image;
    private TextView merchant_name;
    private TextView call_number;
    private TextView hot_number;
    private TextView address_text;
    private LinearLayout goto_layout;

    private TabLayout tableLayout;
    private ViewPager viewPager;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;
    /**
     * One ClassBean per tab, with its index as a string id; its order must match the fragment list
     * handed to the adapter.
     */
    private List<ClassBean> titleList = new ArrayList<>();

    /**
     * Holds the last successful response and stays null until the callback assigns it; onClick
     * reads it for the store coordinates.
     */
    private NewMzacctBean newMzacctBean;

    /**
     * Platform id from the cached user info, sent as mz_agentid and passed as "id" to the details
     * and dynamics tabs.
     */
    private String getMzAgentId = "";

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_personal_stores;
    }

    @Override
    public void initView() {
        // Binds views by id; only the phone number and the address row get this fragment as their
        // click listener.
        merchant_image = findView(R.id.personal_stores_merchant_image);
        merchant_name = findView(R.id.personal_stores_merchant_name);
        call_number = findView(R.id.personal_stores_call_number);
        hot_number = findView(R.id.personal_stores_hot_number);
        address_text = findView(R.id.personal_stores_address_text);
        goto_layout = findView(R.id.personal_stores_goto_layout);

        tableLayout = findView(R.id.personal_stores_tab_layout);
        viewPager = findView(R.id.personal_stores_view_pager);

        call_number.setOnClickListener(this);
        goto_layout.setOnClickListener(this);
    }

    @Override
    public void onActivityFragmentResult(String tag) {

    }

    @Override
    public void onClick(View v) {
        if (v == call_number) {
            // An empty number opens nothing; otherwise a number such as 12345 becomes the URI
            // tel:12345, and ACTION_DIAL shows it in the dialer without placing the call.
            if (!TextUtils.isEmpty(call_number.getText())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + call_number.getText()));
                startActivity(intent);
            }
        }

        if (v == goto_layout) {
            try {
                // Navigation starts only when the response has coordinates; longitude goes before
                // latitude, matching the URL built in openBrowserMap.
                if (newMzacctBean.location != null) {
                    openBrowserMap(getActivity(), GaoDeMapUtil.getInstance().getLocation(),newMzacctBean.location.lng, newMzacctBean.location.lat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        // Runs after initView, so the views exist by the time the callback fills them.
        getMzAgentId = UserDataCache.getSingle().getUserInfo().platform;
        requestNewMzacct(getMzAgentId);
    }

    private void requestNewMzacct(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("mz_agentid", id);
        HttpRequest.getSingle().post("need5/newmzacct", map, NewMzacctBean.class, new HttpCallBackListener<NewMzacctBean>() {
            @Override
            public void onBack(HttpResult<NewMzacctBean> httpResult) {
                // Only errcode 0 is handled; any other code leaves the header empty and builds no
                // tabs.
                if (httpResult.errcode == 0) {
                    newMzacctBean = httpResult.data;
                    if (newMzacctBean != null) {
                        Glide.with(getActivity()).load(newMzacctBean.brand_ico).into(merchant_image);
                        merchant_name.setText(newMzacctBean.appname);
                        call_number.setText(newMzacctBean.hotcall);
                        hot_number.setText(newMzacctBean.popularity);
                        address_text.setText(newMzacctBean.address);

                        // The four fixed titles get ids "0" to "3" in this order, which is also
                        // the order of the fragments below.
                        String[] titdles = {"优选商品", "优惠券", "商家动态", "商家信息"};
                        for (int i = 0; i < titdles.length; i++) {
                            ClassBean classBean = new ClassBean();
                            classBean.name = titdles[i];
                            classBean.id = i + "";
                            titleList.add(classBean);
                        }

                        List<Fragment> fragmentList = new ArrayList<>();
                        MerchantDetailsFragment detailsFragment = new MerchantDetailsFragment();
                        // The details and dynamics tabs receive only the platform id and use it
                        // themselves.
                        Map map = new HashMap();
                        map.put("id", getMzAgentId);
                        detailsFragment.transmitData(map);
                        fragmentList.add(detailsFragment);

                        MerchantCouponFragment couponFragment = new MerchantCouponFragment();
                        // Coupons are passed only when the list is non-null and non-empty;
                        // otherwise the coupon tab gets no data.
                        if(newMzacctBean.counpon != null && newMzacctBean.counpon.size() > 0){
                            couponFragment.transmitDatas(newMzacctBean.counpon);
                        }
                        fragmentList.add(couponFragment);

                        MerchantDynamicsFragment dynamicsFragment = new MerchantDynamicsFragment();
                        Map dynamicsMap = new HashMap();
                        dynamicsMap.put("id", getMzAgentId);
                        dynamicsFragment.transmitData(dynamicsMap);
                        fragmentList.add(dynamicsFragment);

                        StoreDetailsFragment storeDetailsFragment = new StoreDetailsFragment();
                        Map storeMap = new HashMap();
                        storeMap.put("brand_tip", newMzacctBean.brand_tip);
                        // With start 09:00 and end 21:00 the value is the label, two spaces, then
                        // 09:00-21:00.
                        storeMap.put("time", "营业时间  " + newMzacctBean.start_time + "-" + newMzacctBean.end_time);
                        // content and license fall back to an empty string, so the store tab
                        // always receives both keys.
                        if(!TextUtils.isEmpty(newMzacctBean.content)){
                            storeMap.put("content", newMzacctBean.content);
                        }else{
                            storeMap.put("content", "");
                        }
                        if(!TextUtils.isEmpty(newMzacctBean.license)){
                            storeMap.put("license", newMzacctBean.license);
                        }else{
                            storeMap.put("license", "");
                        }
                        storeDetailsFragment.transmitData(storeMap);
                        fragmentList.add(storeDetailsFragment);

                        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getChildFragmentManager(), titleList, fragmentList);

                        // Keeps one page on each side of the current tab alive while swiping.
                        viewPager.setOffscreenPageLimit(1);
                        viewPager.setAdapter(merchantTabLayoutAdapter);
                        // Builds the tabs from the pager's adapter, so the adapter must already be
                        // set on the pager.
                        tableLayout.setupWithViewPager(viewPager);
                        viewPager.setCurrentItem(0);
                        merchantTabLayoutAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * 打开高德地图
     */
    private void openBrowserMap(Context context, String startAdd, String lng, String lat) {
        // The route goes from startAdd to "lng,lat"; for example, lng 116.3 and lat 39.9 give the
        // destination 116.3,39.9.
        String url = "http://uri.amap.com/navigation?from=" + startAdd + "&to=" + lng + "," + lat;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW with this URI lets the system choose an app or browser to open the route.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        Log.i("data===", "===url===" + url);
    }


    @Override
    public void onCustomClick(View v) {

    }
}
