/*
 * Fetches merchant categories from "need5/class" in initData, then builds one MerchantItemFragment
 * per category and binds them to a ViewPager whose TabLayout shows the category titles. Each page
 * fragment receives its category id through transmitData right after construction, before it is
 * attached, so its first request already carries that class id. Nothing is displayed until a
 * request succeeds with at least one category.
 */
package com.renbeno.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.movies.fragment.BaseFragment;
import com.renbeno.adapter.MerchantTabLayoutAdapter;
import com.renbeno.bean.ClassBean;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenbeNoFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tableLayout;
    /**
     * Reassigned for each category in the loop, so it ends up holding only the last page fragment
     * created.
     */
    private MerchantItemFragment merchantItemFragment;
    // tableLayout适配器
    private MerchantTabLayoutAdapter merchantTabLayoutAdapter;
    // tabLayout的集合
    private List<ClassBean> titleList = new ArrayList<ClassBean>();

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_nearby_businesses;
    }

    @Override
    public void initView() {
        tableLayout = (TabLayout) findView(R.id.nearby_businesses_tab_layout);
        viewPager = (ViewPager) findView(R.id.nearby_businesses_view_pager);
    }

    @Override
    public void initData() {
        requestClass();
    }

    @Override
    public void onCustomClick(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    // 请求商家分类
    private void requestClass() {
        Map<String, String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need5/class", param, ClassBean.class, new HttpCallBackListener<List<ClassBean>>() {
            @Override
            public void onBack(HttpResult<List<ClassBean>> result) {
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

    // 给tablayout添加数据
    private void addTabLayoutData(List<ClassBean> titleList) {
        // Fragments are built in category order, so page i corresponds to titleList entry i; the
        // adapter below uses getChildFragmentManager, making the pages children of this fragment.
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < titleList.size(); i++) {
            merchantItemFragment = new MerchantItemFragment();

            Map params = new HashMap();
            // For categories with ids 3 and 7, the two pages send classid "3" and "7" in their
            // list requests.
            params.put("id", titleList.get(i).id);
            merchantItemFragment.transmitData(params);

            fragments.add(merchantItemFragment);
        }
        // 实例化tableLayout适配器
        merchantTabLayoutAdapter = new MerchantTabLayoutAdapter(
                getChildFragmentManager(), titleList, fragments);

        // 设置可以预加载的页面
        viewPager.setOffscreenPageLimit(1);

        // 为viewPager设置tabLayout适配器
        viewPager.setAdapter(merchantTabLayoutAdapter);

        // 将tableLayout关联到viewPager
        tableLayout.setupWithViewPager(viewPager);

        // 提供默认选中第一项功能
        viewPager.setCurrentItem(0);

        // Runs after the adapter is attached, the tabs are linked to the pager and the first page
        // is selected.
        merchantTabLayoutAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityFragmentResult(String data) {

    }
}
