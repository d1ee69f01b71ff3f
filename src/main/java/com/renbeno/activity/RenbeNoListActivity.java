/*
 * Shows nearby merchants grouped by category. After binding the back button it requests the
 * category list; on success each category becomes a MerchantItemFragment keyed by that category's
 * id. The same category list supplies the tab titles for a TabLayout bound to a ViewPager, so
 * titles and pages line up by index.
 */
package com.renbeno.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.renbeno.fragment.MerchantItemFragment;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找商家
 * 附近商家
 */
public class RenbeNoListActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout back_layout;

    private TabLayout tableLayout;
    private ViewPager viewPager;
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;
    /**
     * After addTabLayoutData this holds only the last fragment created in its loop.
     */
    private MerchantItemFragment merchantItemFragment;

    /**
     * Replaced in full on each successful response, and also used as the adapter's title list.
     */
    private List<ClassBean> titleList = new ArrayList<ClassBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_businesses_list);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        back_layout = findView(R.id.back_layout);
        tableLayout = findView(R.id.nearby_businesses_list_tab_layout);
        viewPager = findView(R.id.nearby_businesses_list_view_pager);
    }

    //设置监听
    private void setListener() {
        back_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == back_layout) {
            finish();
        }
    }

    private void initData() {
        requestClass();
    }

    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    //请求服务器 获取商家分类列表
    private void requestClass() {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());

        HttpRequest request = HttpRequest.getSingle();
        request.post("need5/class", map, ClassBean.class, new HttpCallBackListener<List<ClassBean>>() {
            @Override
            public void onBack(HttpResult<List<ClassBean>> result) {
                // On errcode 0 the old titles are cleared and replaced; tabs are built only when
                // at least one category came back.
                if (result.errcode == 0) {
                    titleList.clear();
                    titleList.addAll(result.data);
                    if (titleList != null && titleList.size() > 0) {
                        addTabLayoutData(titleList);
                    }
                }
            }
        });
    }

    private void addTabLayoutData(List<ClassBean> bean) {
        List<Fragment> list = new ArrayList<>();
        // Categories with ids "3" and "7" give two fragments, receiving {"id":"3"} and {"id":"7"}
        // respectively.
        for(int i=0; i<bean.size(); i++) {
            merchantItemFragment = new MerchantItemFragment();
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("id", bean.get(i).id);
            merchantItemFragment.transmitData(datas);
            list.add(merchantItemFragment);
        }
        // titleList is the same list as bean here, so titles and fragments have equal counts.
        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(getSupportFragmentManager() , titleList, list);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(merchantTabLayoutAdapter);
        tableLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);//第一项默认为选中状态
        merchantTabLayoutAdapter.notifyDataSetChanged();
    }

}
