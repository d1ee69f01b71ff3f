/*
 * Shows one category's merchant list, chosen by the class id passed to transmitData, with three
 * toggle buttons that switch the request type between "1", "2" and "3". A SmartRefreshLayout
 * drives paged requests to "need5/NewMzacctlist": refresh clears the data and goes back to page 1,
 * load-more moves to the next page, and both read the current search keyword from
 * RenbeNoActivity's static instance when it exists. Each response appends to dataList, which the
 * adapter shares, then notifies the adapter. getScrollableView hands the RecyclerView to the
 * surrounding scrollable layout.
 */
package com.renbeno.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.movies.fragment.BaseFragment;
import com.renbeno.activity.MerchantDetailsActivity;
import com.renbeno.activity.RenbeNoActivity;
import com.renbeno.adapter.MerchantItemAdapter;
import com.renbeno.bean.NewMzacctListBean;
import com.dalvorix.hqg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantItemFragment extends BaseFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    /**
     * Set in initView, so with several instances it points at whichever one built its view last.
     */
    public static MerchantItemFragment merchantItemFragment;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout hot_layout, nearby_layout, coupon_layout;
    private ImageView hot_image, nearby_image, coupon_image;
    private TextView hot_text, nearby_text, coupon_text;

    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so rows change by mutating it and calling
     * notifyDataSetChanged; replacing the reference would detach it from the adapter.
     */
    private List<NewMzacctListBean> dataList = new ArrayList<NewMzacctListBean>();
    private MerchantItemAdapter adapter;
    /**
     * One-based page number sent as "page"; reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int pageIndex = 1;
    /**
     * Blocks overlapping load-more requests: it is cleared when one is sent and set again in every
     * response callback, whatever the errcode.
     */
    private boolean isLoadMore = true;
    private String getId = "";
    /**
     * Defaults to "2", which matches the nearby icon shown as checked in initView.
     */
    private String getType = "2";
    /**
     * Search keyword sent as sname; it keeps its last value when the activity instance is null.
     */
    private String getSname = "";

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_merchant_item;
    }

    @Override
    public void initView() {
        merchantItemFragment = this;
        refreshLayout = (SmartRefreshLayout) findView(R.id.merchant_item_refresh_layout);

        hot_layout = (LinearLayout) findView(R.id.hot_layout);
        nearby_layout = (LinearLayout) findView(R.id.nearby_layout);
        coupon_layout = (LinearLayout) findView(R.id.coupon_layout);

        hot_image = (ImageView) findView(R.id.hot_image);
        nearby_image = (ImageView) findView(R.id.nearby_image);
        coupon_image = (ImageView) findView(R.id.coupon_image);

        hot_text = (TextView) findView(R.id.hot_text);
        nearby_text = (TextView) findView(R.id.nearby_text);
        coupon_text = (TextView) findView(R.id.coupon_text);

        hot_image.setBackgroundResource(R.mipmap.hot_normal);
        // Starts with nearby shown as selected, in step with the default type "2".
        nearby_image.setBackgroundResource(R.mipmap.nearby_checked);
        coupon_image.setBackgroundResource(R.mipmap.coupon_normal);

        recyclerView = (RecyclerView) findView(R.id.merchant_item_recycler_view);
        // A span count of 1 lays the merchants out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        setListener();
    }

    private void setListener() {
        hot_layout.setOnClickListener(this);
        nearby_layout.setOnClickListener(this);
        coupon_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets the type, checks only the tapped icon and colour, then autoRefresh
        // sends it through the refresh listener, which reloads page 1 with the new type.
        if (v == hot_layout) {
            getType = "1";
            hot_image.setBackgroundResource(R.mipmap.hot_checked);
            nearby_image.setBackgroundResource(R.mipmap.nearby_normal);
            coupon_image.setBackgroundResource(R.mipmap.coupon_normal);

            hot_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.hot_color));
            nearby_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_3));
            coupon_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_3));

            // refreshLayout is only assigned in initView, so this guard skips the reload if a
            // click arrives before that.
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
        if (v == nearby_layout) {
            getType = "2";
            hot_image.setBackgroundResource(R.mipmap.hot_normal);
            nearby_image.setBackgroundResource(R.mipmap.nearby_checked);
            coupon_image.setBackgroundResource(R.mipmap.coupon_normal);

            hot_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_3));
            nearby_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.hot_color));
            coupon_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_3));

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
        if (v == coupon_layout) {
            getType = "3";
            hot_image.setBackgroundResource(R.mipmap.hot_normal);
            nearby_image.setBackgroundResource(R.mipmap.nearby_normal);
            coupon_image.setBackgroundResource(R.mipmap.coupon_checked);

            hot_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_3));
            nearby_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_3));
            coupon_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.hot_color));

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

    }

    @Override
    public void onCustomClick(View view) {

    }

    @Override
    public void transmitData(Map map) {
        if (map != null) {
            try {
                // A missing "id" key throws inside the try; the exception is logged and getId
                // keeps its previous value, "" by default.
                getId = map.get("id").toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        // The adapter must exist before initRefresh, because the refresh listener clears data and
        // calls adapter.notifyDataSetChanged.
        setAdapter();
        initRefresh();
    }

    private void setAdapter() {
        // 设置参数，参数为一个列表
        adapter = new MerchantItemAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // 设置单项点击事件监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(getActivity(), MerchantDetailsActivity.class);
                // Unlike the XListView screen, the position indexes dataList directly, with no
                // header offset.
                intent.putExtra("id", dataList.get(position).id);
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        // The first page for this tab is loaded only through the refresh listener registered
        // below; nothing else in this class requests data.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        // 刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request removes old rows at once, so a new
                // type or keyword never shows stale results mixed with new ones.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                // The keyword is read fresh on every refresh and load-more, so a search typed in
                // the activity applies to the next request.
                if (RenbeNoActivity.renbeNoActivity != null) {
                    getSname = RenbeNoActivity.renbeNoActivity.getKeyWords;
                }
                requestNewMzacctList(getId, getType, getSname);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // While a load-more request is outstanding, further load-more events are ignored,
                // so the page number is not advanced twice.
                if (isLoadMore) {
                    // After a refresh sends page 1, the first load-more sends page 2, the next
                    // page 3, and so on.
                    pageIndex++;
                    isLoadMore = false;
                    if (RenbeNoActivity.renbeNoActivity != null) {
                        getSname = RenbeNoActivity.renbeNoActivity.getKeyWords;
                    }
                    requestNewMzacctList(getId, getType, getSname);
                }
            }
        });
    }

    // 请求商家列表数据
    private void requestNewMzacctList(String classid, String type, String sname) {
        Map<String, String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        param.put("classid", classid);
        param.put("type", type);
        param.put("pagesize", "10");
        param.put("page", String.valueOf(pageIndex));
        param.put("sname", sname);
        HttpRequest.getSingle().post("need5/NewMzacctlist", param, NewMzacctListBean.class, new HttpCallBackListener<List<NewMzacctListBean>>() {
            @Override
            public void onBack(HttpResult<List<NewMzacctListBean>> result) {
                // Resetting the gate and stopping both indicators before checking errcode means a
                // failed request does not leave a spinner running or load-more blocked.
                isLoadMore = true;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (result.errcode == 0) {
                    // An empty or null result adds nothing, but the adapter is still notified, so
                    // a refresh that returns no merchants shows an empty list.
                    if (result.data != null && result.data.size() > 0) {
                        dataList.addAll(result.data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityFragmentResult(String data) {

    }

    @Override
    public View getScrollableView() {
        // Supplies the RecyclerView to the ScrollableContainer contract, so the enclosing
        // scrollable layout works with this list's scroll position.
        return recyclerView;
    }
}
