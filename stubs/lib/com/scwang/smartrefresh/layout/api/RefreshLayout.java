/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the layout as its header/footer creators
 * and its listeners see it (setOnRefreshListener returns it, so callers chain setOnLoadMoreListener). */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
}
