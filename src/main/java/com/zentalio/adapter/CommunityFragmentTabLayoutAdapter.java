/*
 * Feeds a tabbed pager from two parallel lists: page i shows mFragments.get(i) and is titled by
 * the name of dataList.get(i). The page count comes from the fragment list alone, so the title
 * list must be at least as long.
 */
package com.zentalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zentalio.bean.ChildBean;

import java.util.List;

public class CommunityFragmentTabLayoutAdapter extends FragmentPagerAdapter {
    private List<ChildBean> dataList;
    private List<Fragment> mFragments;

    public CommunityFragmentTabLayoutAdapter(FragmentManager fm, List<ChildBean> titleList, List<Fragment> mFragments) {
        super(fm);
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(titleList);
        } else {
            // The caller's list is kept by reference, so later changes to it show through.
            dataList = titleList;
        }
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position).getName();
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of failing.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
