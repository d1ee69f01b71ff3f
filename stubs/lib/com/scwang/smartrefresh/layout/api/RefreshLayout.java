/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the layout as its header/footer creators see it. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);
}
