/*
 * Supplies a list of fragments, and optionally page titles, to a ViewPager through
 * FragmentPagerAdapter; the page count is the fragment list's size.
 */
package com.bralavik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> mFragmentList=null;
	/**
	 * Set only by the second constructor; getPageTitle indexes it by position, so it needs at
	 * least getCount entries.
	 */
	private String[] titles;

	public TitleFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentlist) {
		super(fm);
		this.mFragmentList=fragmentlist;
	}
	public TitleFragmentPagerAdapter(FragmentManager fm,  List<Fragment> fragmentlist,String[] titles) {
		super(fm);
		this.mFragmentList=fragmentlist;
		this.titles=titles;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		// Any position at or beyond the list size falls back to the first fragment.
		return  arg0<mFragmentList.size()?mFragmentList.get(arg0):mFragmentList.get(0);
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
             }

}
