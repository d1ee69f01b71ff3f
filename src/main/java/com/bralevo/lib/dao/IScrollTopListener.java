/*
 * Callback contract for forwarding a list view's scroll-state changes.
 */
package com.bralevo.lib.dao;

import android.widget.AbsListView;

public interface IScrollTopListener {
    void onScrollStateChanged(AbsListView view, int scrollState);
}
