/*
 * Shows a paged, sortable product list for one category, with an optional row of subcategory tabs
 * above it. The host passes the parent cid through dataTransmission. initView finds the views and
 * wires the tab and sort listeners; initData then builds the adapter, sets the refresh callbacks,
 * and either fetches subcategories first or refreshes at once. Every reload goes through
 * refreshLayout.autoRefresh, whose callback clears dataList, resets pageIndex to 1 and calls
 * requestData with the current sort, cid and sub cid fields; load-more advances pageIndex and
 * appends. Sort buttons and tab selection update those fields and then request a refresh.
 */
package com.nornero.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornero.adapter.OrtherFragmentAdapter;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.BaseApplication;
import com.dalvorix.hqg.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.SubClassBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrtherFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getActivity in onCreate. Every color lookup, toast, intent and request below uses
     * it, so none of them may run before onCreate.
     */
    private Context context;
    /**
     * These four values go into every list request. The sort pair is changed by the sort buttons;
     * the keyword and tag are not reassigned in this class.
     */
    private String getKeyWords = "";
    private String getSortField = "";
    private String getSortDirection = "";
    private String getTag = "";

    private LinearLayout one_layout, two_layout, three_layout, four_layout;
    private TextView one_text, two_text, three_text, four_text;
    private ImageView one_image, two_image, three_image, four_image;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private QMUITabSegment subTabLayout;

    //传递过来的父类cid,用于判断是否展示小标题栏
    private String getCid = "";
    //当前子类cid
    private String getSubCid = "";
    private int tag = 1;

    /**
     * 子类集合
     */
    private List<SubClassBean> subTitleList = new ArrayList<>();

    /**
     * 排序标记
     */
    private boolean isOneUp = false;
    /**
     * Each flag decides the next click on its button: true means the next click sorts ascending
     * and then sets the flag to false. The first button starts false, so its first click sorts
     * descending. The other three start true, so their first click sorts ascending.
     */
    private boolean isTwoUp = true;
    private boolean isThreeUp = true;
    private boolean isFourUp = true;

    /**
     * The adapter is built on this list. Requests clear it or append to it and then notify the
     * adapter, and item clicks index into it by position.
     */
    private List<ItemBean> dataList = new ArrayList<>();
    private OrtherFragmentAdapter adapter;
    /**
     * The page number, starting at 1, sent as the page parameter. It is reset to 1 on refresh and
     * advanced before each load-more request.
     */
    private int pageIndex = 1;
    //请求中禁止重复加载更多
    private boolean isLoadMore = true;

    /**
     * Stores tag. When the system recreates the fragment it uses the no-argument constructor
     * below, and in that case tag stays 1.
     */
    @SuppressLint("ValidFragment")
    public OrtherFragment(int tag) {
        this.tag = tag;
    }

    public OrtherFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }


    @Override
    public void dataTransmission(Object data) {
        super.dataTransmission(data);
        if (data != null) {
            getCid = (String) data;
        }
    }

    @Override
    public void initView() {
        subTabLayout = (QMUITabSegment) findView(R.id.sub_tab_layout);
        //初始化一些 view 样式的配置，只需一次
        subTabLayout.setMode(0);
        subTabLayout.setHasIndicator(true);
        subTabLayout.setIndicatorWidthAdjustContent(true);
        subTabLayout.setDefaultNormalColor(ContextCompat.getColor(context, R.color.gray_6));
        subTabLayout.setDefaultSelectedColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));


        one_layout = (LinearLayout) findView(R.id.one_layout);
        two_layout = (LinearLayout) findView(R.id.two_layout);
        three_layout = (LinearLayout) findView(R.id.three_layout);
        four_layout = (LinearLayout) findView(R.id.four_layout);
        one_text = (TextView) findView(R.id.one_text);
        two_text = (TextView) findView(R.id.two_text);
        three_text = (TextView) findView(R.id.three_text);
        four_text = (TextView) findView(R.id.four_text);
        one_image = (ImageView) findView(R.id.one_image);
        two_image = (ImageView) findView(R.id.two_image);
        three_image = (ImageView) findView(R.id.three_image);
        four_image = (ImageView) findView(R.id.four_image);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // A grid with one column, so rows are laid out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        setListener();
    }

    private void setListener() {

        // Selecting a tab makes that child's cid the sub cid for the next request, then reloads
        // the list. The size check keeps an empty list from being indexed; an index past the end
        // still throws and is caught below.
        subTabLayout.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                try {
                    if (subTitleList.size() > 0) {
                        getSubCid = subTitleList.get(index).getCid();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });

        // All four sort buttons share onClick, which tells them apart by comparing view identity.
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets its sort field, flips its own direction flag, highlights only its own
        // label and reloads. Flags of the other buttons are kept, so returning to a button
        // continues its own alternation. The first button sends an empty sort field and never
        // changes an arrow image. Example: the first tap on the price button finds isTwoUp true,
        // so it sends asc, sets the flag to false and shows icon_down; a second tap sends desc and
        // shows icon_up.
        if (v == one_layout) {
            getSortField = "";
            if (isOneUp) {
                getSortDirection = "asc";
                isOneUp = false;

            } else {
                getSortDirection = "desc";
                isOneUp = true;

            }
            one_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

        if (v == two_layout) {
            getSortField = "price";
            if (isTwoUp) {
                getSortDirection = "asc";
                isTwoUp = false;
                two_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "desc";
                isTwoUp = true;
                two_image.setImageResource(R.mipmap.icon_up);
            }

            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

        if (v == three_layout) {
            getSortField = "discount";
            if (isThreeUp) {
                getSortDirection = "asc";
                isThreeUp = false;
                three_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "desc";
                isThreeUp = true;
                three_image.setImageResource(R.mipmap.icon_up);
            }

            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

        if (v == four_layout) {
            getSortField = "sales";
            if (isFourUp) {
                getSortDirection = "asc";
                isFourUp = false;
                four_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "desc";
                isFourUp = true;
                four_image.setImageResource(R.mipmap.icon_up);
            }

            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void initData() {
        // Order matters here. The adapter must exist before the refresh callbacks can notify it,
        // and both must be in place before autoRefresh fires the first request.
        setAdapter();
        initRefresh();

        // When isShow is true, the list load waits for the subcategory request, which picks the
        // first child's cid and then refreshes. Otherwise the list loads at once, with getSubCid
        // still at its initial value.
        if (isShow(getCid, getTag)) {
            subTabLayout.setVisibility(View.VISIBLE);
            requestSubClass(getCid);
        } else {
            subTabLayout.setVisibility(View.GONE);
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

    }

    private void setAdapter() {
        adapter = new OrtherFragmentAdapter(dataList);
        recyclerView.setAdapter(adapter);

        // Opens the detail screen for the tapped row and passes its item_id as an extra. The
        // position indexes dataList, the list the adapter is built on.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * ================================数据请求================================
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from page 1. The old items are cleared and the
                // adapter notified before the request, so the old list is not shown under the new
                // sort or filter.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid, getSubCid);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // isLoadMore is false while a load-more request is in flight, so another trigger
                // does nothing until onResult sets it back. pageIndex is advanced first so the
                // request asks for the next page; for example, after page 1 the first load-more
                // sends page 2.
                if (isLoadMore) {
                    pageIndex++;
                    isLoadMore = false;
                    requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid, getSubCid);
                }
            }
        });
    }

    /**
     * ------------------------------淘客-----------------------------------
     * 请求数据
     */
    private void requestData(String q, String getTag, String sortField, String sortDirection, String cid, String subcid) {
        // Every value is a String except pagesize, which is the Integer 10. The page number is
        // converted to a String, and the sub cid is always included.
        HashMap params = new HashMap<>();
        params.put("q", q);
        params.put("sort_field", sortField);
        params.put("sort_direction", sortDirection);
        params.put("cid", cid);
        params.put("pagesize", 10);
        params.put("page", String.valueOf(pageIndex));
        params.put("subcid", subcid);
        params.put("tag", getTag);

        // The request URL is the api/items path appended to the tk_host string resource. The
        // results are parsed as ItemsBean.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5)
                , BaseApplication.appContext.getString(R.string.tk_host) + "api/items"
                , params
                , context
                , ItemsBean.class
                , new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        // The flag reset and both finish calls run for every result, success or
                        // not. This stops whichever of refresh or load-more started the request
                        // and allows load-more again.
                        isLoadMore = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Items are appended only when the result is an HttpResultNew with what
                        // equal to 1, errcode 200 and non-null data. A null or empty item list
                        // appends nothing but still notifies the adapter. When what is 1 but
                        // errcode is not 200, the server message is shown in a toast; every other
                        // case changes nothing.
                        if (iBaseModel instanceof HttpResultNew) {
                            HttpResultNew httpResultNew = (HttpResultNew) iBaseModel;
                            if (httpResultNew.what == 1) {
                                if (httpResultNew.getErrcode() == 200) {
                                    if (httpResultNew.getData() != null) {
                                        ItemsBean itemBean = (ItemsBean) httpResultNew.getData();
                                        if (itemBean.getItem() != null && itemBean.getItem().size() > 0) {
                                            dataList.addAll(itemBean.getItem());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(context, httpResultNew.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                , 1
                , true);
    }

    /**
     * Fetches the child categories of cid from api/subclass, rebuilds the tab row from them and
     * then refreshes the list. The refresh happens only when the response has what 1, errcode 200
     * and non-null data, so any other result leaves the list unloaded by this path.
     */
    private void requestSubClass(String cid) {
        HashMap params = new HashMap<>();
        params.put("cid", cid);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5)
                , BaseApplication.appContext.getString(R.string.tk_host) + "api/subclass"
                , params
                , context
                , SubClassBean.class
                , new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        if (iBaseModel instanceof HttpResultNew) {
                            HttpResultNew httpResultNew = (HttpResultNew) iBaseModel;
                            if (httpResultNew.what == 1) {
                                if (httpResultNew.getErrcode() == 200) {
                                    if (httpResultNew.getData() != null) {
                                        // The list and the tabs are cleared before new entries are
                                        // added, so a repeated call does not duplicate tabs.
                                        subTitleList.clear();
                                        subTabLayout.reset();
                                        subTitleList.addAll((List<SubClassBean>) httpResultNew.getData());

                                        if (subTitleList != null && subTitleList.size() > 0) {
                                            try {
                                                if (isShow(getCid, getTag)) {
                                                    subTabLayout.setVisibility(View.VISIBLE);
                                                    getSubCid = "";
                                                    // Tabs are added in list order, so tab index i
                                                    // matches subTitleList index i, which onTabSelected
                                                    // relies on.
                                                    for (int i = 0; i < subTitleList.size(); i++) {
                                                        subTabLayout.addTab(new QMUITabSegment.Tab(subTitleList.get(i).getClass_name()));
                                                    }
                                                    subTabLayout.selectTab(0);   //设置选择某一个
                                                    subTabLayout.notifyDataChanged();  //刷新
                                                    // Set after the first tab is selected and the row is
                                                    // redrawn, so the refresh below always uses the
                                                    // first child's cid.
                                                    getSubCid = subTitleList.get(0).getCid();
                                                } else {
                                                    subTabLayout.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            subTabLayout.setVisibility(View.GONE);
                                        }

                                        //请求回来后再刷新数据
                                        refreshLayout.autoRefresh();
                                    }
                                }
                            }
                        }
                    }
                }
                , 1
                , true);
    }

    /**
     * Returns true when cid is one of the fixed values "99", "100" or "0", or when the tag is
     * "tmall"; only then are the subcategory tabs shown. equals is called on the literals, so a
     * null cid or tag just makes that check false.
     */
    private boolean isShow(String cid, String getTag) {
        if ("99".equals(cid) || "100".equals(cid) || "0".equals(cid) || "tmall".equals(getTag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the layout whose views initView looks up by id.
     */
    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_orther;
    }

    @Override
    public void onActivityFragmentResult(String resultCode) {

    }
}
