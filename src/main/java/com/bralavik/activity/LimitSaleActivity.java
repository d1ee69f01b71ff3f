/*
 * Shows a timed-sale screen with a horizontal strip of 24 hourly slots, a countdown to the coming
 * midnight, and a pull-to-refresh list of items for the chosen hour. onCreate builds the views,
 * the listeners and then the data, in that order. The chosen hour lives in getHour, which both
 * slot clicks and the refresh listener use; each refresh sends it as buy_time to api/getrushbuy
 * and fills dataList from the reply. Tapping a listed item opens CommodityDetailActivity with that
 * item's item_id.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.BaseApplication;
import com.dalvorix.hqg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bralavik.adapter.LimitSaleAdapter;
import com.bralavik.adapter.LimitTopAdapter;
import com.bralavik.bean.GetRushBuyBean;
import com.bralavik.bean.LimitTopBean;
import com.bralavik.utils.SearchHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LimitSaleActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private CountdownView countdownView;
    private RecyclerView topView;
    private LimitTopAdapter topAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LimitSaleAdapter mAdapter;

    private List<LimitTopBean> topList = new ArrayList<>();
    private List<GetRushBuyBean> dataList = new ArrayList<>();
    private int pageIndex = 1;

    private boolean isLoadMore = true;

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static LimitSaleActivity limitSaleActivity = null;

    /**
     * Index of the selected slot in topList, which is also its hour (0 to 23), since entry i holds
     * hour i.
     */
    public int checkedPosition = 0;

    /**
     * Hour sent as buy_time on every refresh; set from the clock in initData and from the tapped
     * slot's position afterwards.
     */
    private int getHour = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_sale);
        limitSaleActivity = this;
        // initView must run first, because setListener and initData dereference the view fields it
        // assigns.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        backLayout = (LinearLayout) findView(R.id.back_layout);
        countdownView = (CountdownView) findView(R.id.count_down_view);
        topView = (RecyclerView) findView(R.id.top_view);
        topView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setListener() {
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        }
    }

    private void initData() {
        countdownView.start(getCountDownNum());
        // Both adapters are created before topList is filled, so the notifyDataSetChanged call
        // below has an adapter to update.
        initTopAdapter();
        initAdapter();
        Calendar instance = Calendar.getInstance();
        getHour = instance.get(Calendar.HOUR_OF_DAY);
        checkedPosition = getHour;
        topList.clear();
        // Builds one entry per hour of the day. At 14:35, for example, hours 0 to 14 get "抢购中" and
        // hours 15 to 23 get "未开启". Hours below 10 get a leading zero, so 9 becomes "09:00" and 10
        // becomes "10:00".
        for(int i=0;i<24;i++) {
            LimitTopBean limitTopBean = new LimitTopBean();
            if(i <= getHour) {
                if(i <= 9) {
                    limitTopBean.setTime("0"+i+":00");
                    limitTopBean.setState("抢购中");
                }else {
                    limitTopBean.setTime(i+":00");
                    limitTopBean.setState("抢购中");
                }
            }else {
                if(i <= 9) {
                    limitTopBean.setTime("0"+i+":00");
                    limitTopBean.setState("未开启");
                }else {
                    limitTopBean.setTime(i+":00");
                    limitTopBean.setState("未开启");
                }
            }
            topList.add(limitTopBean);
        }
        topView.scrollToPosition(checkedPosition);
        topAdapter.notifyDataSetChanged();

        // Runs last, so the first automatic load uses the getHour value set above.
        initRefresh();
    }

    // Milliseconds remaining until the coming midnight
    public long getCountDownNum() {
        // Worked example: at 22:30:00.000 the calendar moves to the next day and its time fields
        // are zeroed, which leaves 1.5 hours, or 5,400,000 ms. Adding to DAY_OF_YEAR also rolls
        // the year over on 31 December.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long time = calendar.getTimeInMillis() - System.currentTimeMillis();

        return Long.valueOf(time);
    }

    private void initTopAdapter() {
        topAdapter = new LimitTopAdapter(topList);
        topView.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Slots labelled "未开启" only show a toast; any other slot becomes the selected
                // hour.
                if ("未开启".equals(topList.get(position).getState())) {
                    Toast.makeText(context,"未开启",Toast.LENGTH_SHORT).show();
                }else {
                    Calendar instance = Calendar.getInstance();
                    // The position is used directly as the hour, which relies on topList holding
                    // exactly one entry per hour in order.
                    getHour = position;
                    checkedPosition = getHour;
                    topView.scrollToPosition(checkedPosition);
                    topAdapter.notifyDataSetChanged();
                    // Triggers the refresh listener, which reloads the list for the newly chosen
                    // hour.
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new LimitSaleAdapter(dataList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,CommodityDetailActivity.class);
                // The position indexes dataList, the list the adapter was built on.
                intent.putExtra("item_id",dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void initRefresh(){
        refreshLayout.autoRefresh();
        // Load-more is turned off, so pull-to-refresh is the only way to fetch data.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared before the request, so each refresh replaces the shown items
                // instead of appending to them.
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                pageIndex = 1;
                // The hour is sent without padding, e.g. "9" rather than "09".
                requestGetRushBuy(""+getHour);
            }
        });
    }

    private void requestGetRushBuy(String buy_time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("buy_time",buy_time);
        String command = BaseApplication.appContext.getString(R.string.diy4);
        String commandOAuth = BaseApplication.appContext.getString(R.string.diy5);
        // The endpoint is the tk_host string resource followed by "api/getrushbuy". The two string
        // resources read above and the trailing arguments 1 and true are passed to HttpUtils.post
        // as they are.
        HttpUtils.post(command,commandOAuth, BaseApplication.appContext.getString(R.string.tk_host) + "api/getrushbuy", map, this, GetRushBuyBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel result) {
                isLoadMore = true;
                // The refresh is finished before any checks, so the spinner stops even when the
                // reply is an error or of an unexpected type.
                refreshLayout.finishRefresh();
                if (result instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) result;
                    // Data is used only when what is 1 and errcode is 200. Any other errcode shows
                    // the server message, and replies where what is not 1 are ignored.
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (null != hrn.getData()) {
                                if (hrn.getData() != null && ((List<GetRushBuyBean>)hrn.getData()).size()>0) {
                                    dataList.addAll((List<GetRushBuyBean>)hrn.getData());
                                }
                                // When the returned list is empty, the adapter is still notified
                                // and the cleared list stays empty.
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(context, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        },1,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Exceptions from getSearch are caught and printed, so onResume still completes.
            SearchHelper.getInstance().getSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
