/*
 * Passes the fragment manager and fragment list straight to TitleFragmentPagerAdapter, with null
 * where that class takes titles, and adds no behavior of its own.
 */
package com.nornero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bralavik.adapter.TitleFragmentPagerAdapter;

import java.util.List;

/**
 * 分页的页面（同 TitleFragmentPagerAdapter，不带标题）
 */
public class ViewPagerFraAdapter extends TitleFragmentPagerAdapter {
    public ViewPagerFraAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
