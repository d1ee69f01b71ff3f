/*
 * Shows the order list screen with a fixed title and a back button that closes it. After the
 * layout is inflated, ButterKnife fills the annotated view fields.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.refreshview.XRefreshView;
import com.dalvorix.hqg.R;

public class OrderFormActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.order_list)
    ListView orderList;
    @BindView(R.id.personal_center_refresh)
    XRefreshView personalCenterRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        // Must follow setContentView so the ids resolve, and must precede any use of the fields,
        // which stay null until bound.
        ButterKnife.bind(this);
        titleText.setText("兑换订单");
    }

    /**
     * Reached through the binder's debouncing click listener, not by direct registration.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked() {
        finish();
    }
}
