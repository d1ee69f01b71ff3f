/*
 * Pager adapter that pairs a list of menu beans with a list of fragments by position. The beans
 * give each page's title and the page count, and the fragments give each page's content.
 * FragmentStatePagerAdapter saves and restores fragment state as pages leave and come back.
 */
package com.bralevo.movies.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.bralevo.movies.bean.TopGroupBtnBean;

import java.util.List;

public class TabLayoutAdapter extends FragmentStatePagerAdapter {

    private List<TopGroupBtnBean> dataList; //菜单集合信息

    private List<Fragment> fragments;

    /**
     * dataList is still null when this runs, so the caller's menu list is stored as is, not
     * copied, and getCount follows later changes to that list object.
     */
    public TabLayoutAdapter(FragmentManager fm, List<TopGroupBtnBean> objectList, List<Fragment> fragments){
        super(fm);
        if (null != this.dataList){
            this.dataList.clear();
            this.dataList.addAll(objectList);
        } else {
            this.dataList = objectList;
        }
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position).getLabel();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
