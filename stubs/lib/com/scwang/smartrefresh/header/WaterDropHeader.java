/* Stand-in for SmartRefreshLayout's WaterDropHeader (com.scwang.smartrefresh, not served): a plain header view. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class WaterDropHeader extends View implements RefreshHeader {
    public WaterDropHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
