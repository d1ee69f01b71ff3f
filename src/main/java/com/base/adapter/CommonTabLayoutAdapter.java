/*
 * Tab adapter that passes its titles and fragments straight to TabLayoutAdapter.
 */
package com.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.base.bean.CommonTabLayoutTitleBean;
import com.zentalio.adapter.TabLayoutAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 标签页的适配器（同 TabLayoutAdapter）：标题为 titleName
 */
public class CommonTabLayoutAdapter extends TabLayoutAdapter {
    public CommonTabLayoutAdapter(FragmentManager fm, List<CommonTabLayoutTitleBean> titles, List<Fragment> fragments) {
        // Passes a read-only view of titles: the adapter cannot change it, but later edits to the
        // caller's list still show through.
        super(fm, Collections.unmodifiableList(titles), fragments);
    }
}
