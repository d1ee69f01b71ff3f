/*
 * Feeds a view pager from a fixed list of fragments and takes each tab title from a parallel list
 * of categories at the same position.
 */
package com.renbeno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.renbeno.bean.ClassBean;

import java.util.List;

public class MerchantTabLayoutAdapter extends FragmentStatePagerAdapter {

    private List<ClassBean> dataList;
    private List<Fragment> mFragments;

    /**
     * The field is still null at this point, so the caller's category list is kept by reference,
     * not copied, and later edits to it change the titles.
     */
    public MerchantTabLayoutAdapter(FragmentManager fm, List<ClassBean> dataList, List<Fragment> mFragments) {
        super(fm);
        if (this.dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        } else {
            this.dataList = dataList;
        }
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same position as getItem, so dataList must be at least as long as mFragments.
        return dataList.get(position).name;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
