/*
 * Loads the user's orders once when the screen opens and shows them in a list view. The request
 * sends no parameters and names OderListBean as the row type. On success the whole list is
 * replaced. On a failing code only the server message is shown, and earlier rows stay.
 */
package com.bralavik.activity;

import android.os.Bundle;
import android.widget.ListView;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralavik.adapter.OderAdapter;
import com.bralavik.bean.OderListBean;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {
    /**
     * Shared with the adapter and changed only in place, so notifyDataSetChanged shows each
     * update.
     */
    private final List<OderListBean> orders = new ArrayList<>();
    private OderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setMidTitle("我的订单");
        addBackListener();
        ListView listView = findView(R.id.order_list);
        adapter = new OderAdapter(context, orders, R.layout.item_order);
        listView.setAdapter(adapter);
        setListEmptyView(listView);
        requestOrders();
    }

    private void requestOrders() {
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), DataDao.ORDERLIST, null, context, OderListBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel model) {
                // The cast assumes the reply handed back here is an HttpResultNew.
                HttpResultNew result = (HttpResultNew) model;
                if (result.getErrcode() != 200) {
                    ToastUtil.show(result.getMsg());
                    return;
                }
                orders.clear();
                // A null payload still clears the old rows, leaving an empty list.
                if (result.getData() != null) {
                    orders.addAll((List<OderListBean>) result.getData());
                }
                adapter.notifyDataSetChanged();
            }
        }, 1, true);
    }
}
