/*
 * Hosts a tabbed pager of CommunityItemFragment pages, one per child category of a parent id.
 * transmitData saves the parent id and copies the child list, and initData builds the pages from
 * them, so transmitData has to run first. Each page receives the parent id and its own child's id.
 * The tab strip is hidden when the list is empty and a placeholder page is used, and again on
 * resume whenever exactly one child is held.
 */
package com.zentalio.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.zentalio.adapter.CommunityFragmentTabLayoutAdapter;
import com.zentalio.bean.ChildBean;
import com.bralevo.movies.fragment.BaseFragment;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunitysFragment extends BaseFragment {
    private TabLayout tableLayout;
    private ViewPager viewPager;
    private String getId="";

    private List<ChildBean> childList=new ArrayList<>();
    private List<Fragment> fragmentList=new ArrayList<>();
    private CommunityFragmentTabLayoutAdapter adapter;

    /**
     * Static handle set in initView, so other code can call setTabLayoutData on this instance.
     */
    public static CommunitysFragment communitysFragment;
    //固有的方法
    @Override
    public void transmitData(Map getMap) {
        if(getMap!=null){
           try {
               if(!TextUtils.isEmpty(getMap.get("id").toString()))getId=getMap.get("id").toString();
               if(getMap.get("child")!=null){
                   childList.clear();
                   // Copies the entries into this fragment's own list, so later changes to the
                   // caller's list don't change it.
                   childList.addAll((List<ChildBean>) getMap.get("child"));
               }
           }catch (Exception e){
               e.printStackTrace();
           }

        }

    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_communitys;
    }

    @Override
    public void onActivityFragmentResult(String data) {

    }

    @Override
    public void onCustomClick(View v) {

    }

    @Override
    public void initView() {
        communitysFragment=this;
        tableLayout=(TabLayout) findView(R.id.fragment_community_tab_layout);
        viewPager= (ViewPager) findView(R.id.fragment_community_view_pager);
    }

    @Override
    public void initData() {
        setTabLayoutData(getId,childList);
    }

    public void setTabLayoutData(String id, List<ChildBean> list) {
        fragmentList.clear();
        // With no children, a placeholder with id 0 and an empty name is added so one page is
        // still built, with childId "0". This changes the list passed in; when called from
        // initData that list is childList, which then holds one entry.
        if(list.size()==0) {
            ChildBean childBean=new ChildBean();
            childBean.setId(0);
            childBean.setName("");
            list.add(childBean);
            tableLayout.setVisibility(View.GONE);
        }else{
            tableLayout.setVisibility(View.VISIBLE);
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                CommunityItemFragment factoryItemFragment = new CommunityItemFragment();
                if (factoryItemFragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().show(factoryItemFragment).commit();
                }
                Map sendMap = new HashMap();
                sendMap.put("id", id);
                // The child id goes into the map as is; transmitData turns it into a string.
                sendMap.put("childId", list.get(i).getId());
                factoryItemFragment.transmitData(sendMap);
                fragmentList.add(factoryItemFragment);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The adapter gets the child list and the fragments at matching indexes.
        adapter=new CommunityFragmentTabLayoutAdapter(getChildFragmentManager(), list, fragmentList);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the new adapter.
        tableLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Exactly one entry, such as the placeholder, hides the tabs; any other count shows them.
        if(childList.size()==1){
            tableLayout.setVisibility(View.GONE);
        }else{
            tableLayout.setVisibility(View.VISIBLE);
        }
    }
}
