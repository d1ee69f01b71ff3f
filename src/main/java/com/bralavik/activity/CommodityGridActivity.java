/*
 * Shows a paged product list from a remote items endpoint, filtered by keyword, tag, first- and
 * second-level category and a sort field and direction, all kept in activity fields. onCreate
 * binds the views, wires the listeners, then initData reads the intent extras, builds the adapter
 * and refresh callbacks, and either fills the top tab strip or first fetches sub-categories. A
 * filter change from search, tab selection or a sort header only updates those fields and calls
 * autoRefresh. The refresh listener then clears the list, resets the page to 1 and calls
 * requestData, while load-more advances the page and appends. The adapter is built on dataList
 * itself, so rows are changed here and the adapter is only notified.
 */
package com.bralavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.bean.TopBtnBean;
import com.bralevo.lib.BaseApplication;
import com.dalvorix.hqg.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bralavik.adapter.CommodityGridAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.SubClassBean;
import com.bralavik.utils.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityGridActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and never cleared here, so it refers to the most recently created
     * instance of this activity.
     */
    public static CommodityGridActivity commodityGridActivity;

    private LinearLayout leftLayout;
    private LinearLayout searchBtn;
    private QMUITabSegment tableLayout;
    private QMUITabSegment subTabLayout;
    /**
     * The four sort headers: one sends an empty sort field for the default ordering, two sorts by
     * price, three by discount, four by sales.
     */
    private LinearLayout one_layout, two_layout, three_layout, four_layout;
    private TextView one_text, two_text, three_text, four_text;
    private ImageView one_image, two_image, three_image, four_image;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommodityGridAdapter adapter;

    /**
     * Top tab definitions taken from the "list" extra; each click_param is parsed in the tab
     * listener as a prefix, a '#', then an id.
     */
    private List<TopBtnBean> btnList = new ArrayList<>();

    /**
     * Index of the top tab selected at start, read from the "position" extra only when a tab list
     * was passed.
     */
    private int getPosition = 0;
    private String getKeyWords = "";

    /**
     * Current query values, read by both refresh and load-more; an empty string sends that filter
     * blank, and an empty sort field means the default ordering.
     */
    private String getSortField = "";
    private String getSortDirection = "";
    private String getTag = "";
    private String getCid = "";
    private String getSubCid = "";
    /**
     * Only the exact value "yes" takes the sub-category path in initData; any other value shows
     * the top tabs instead.
     */
    private String getIsShowSubTab = "no";  //是否需要进行二级分类查询

    /**
     * Sub-categories from requestSubClass, kept index-aligned with the tabs of subTabLayout so a
     * tab index can look up its cid.
     */
    private List<SubClassBean> subTitleList = new ArrayList<>();

    /**
     * Direction toggles: header one starts false, so its first tap sends "desc"; the others start
     * true, so their first tap sends "asc" and flips them to false.
     */
    private boolean isOneUp = false;
    private boolean isTwoUp = true;
    private boolean isThreeUp = true;
    private boolean isFourUp = true;

    /**
     * Shared with the adapter: cleared on refresh and appended to with each successful page.
     */
    private List<ItemBean> dataList = new ArrayList<>();

    /**
     * 1-based page number sent as "page"; reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int pageIndex = 1;

    /**
     * Gate that lets only one load-more request run at a time; it is set back to true at the start
     * of the requestData callback.
     */
    private boolean isLoadMore = true;

    public boolean gridShow = true;  //是否网格显示,true为是,false为否

    private EditText searchInput;
    private LinearLayout searchClear;

    private LinearLayout rightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static handle is set before initView so it is already in place when the views and
        // listeners are built.
        setContentView(R.layout.activity_commodity_grid);
        commodityGridActivity = this;
        initView();
        setListener();
        // Runs last because it starts the first refresh, which needs the views, the adapter and
        // the refresh listeners already set up.
        initData();
    }

    private void initView() {
        leftLayout = (LinearLayout) findView(R.id.left_layout);
        searchInput = (EditText) findView(R.id.search_input);
        searchClear = (LinearLayout) findView(R.id.search_clear);
        rightLayout = (LinearLayout) findView(R.id.right_layout);
        searchBtn = (LinearLayout) findView(R.id.search_btn);
        tableLayout = (QMUITabSegment) findView(R.id.tab_layout);
        // The top strip scrolls horizontally, with an indicator sized to the tab text; the
        // sub-category strip below is set up the same way.
        tableLayout.setMode(QMUITabSegment.MODE_SCROLLABLE);
        tableLayout.setHasIndicator(true);
        tableLayout.setIndicatorWidthAdjustContent(true);
        tableLayout.setDefaultNormalColor(ContextCompat.getColor(context, R.color.gray_6));
        tableLayout.setDefaultSelectedColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
        subTabLayout = (QMUITabSegment) findView(R.id.sub_tab_layout);
        subTabLayout.setMode(QMUITabSegment.MODE_SCROLLABLE);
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
        // The starting layout is the two-column grid, which matches gridShow being true.
        setGridShow();
    }

    private void setListener() {
        leftLayout.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed (returning true); any other editor action
                // returns false and keeps its default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //获取输入法的服务  并且使它消失
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CommodityGridActivity.this.getCurrentFocus()
                            .getWindowToken(), 2);

                    // Empty input only shows a prompt; getKeyWords keeps its previous value and no
                    // refresh starts.
                    if (TextUtils.isEmpty(searchInput.getText())) {
                        Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        getKeyWords = searchInput.getText().toString();
                        if (refreshLayout != null) {
                            // autoRefresh fires the refresh listener, which resets the page and
                            // reloads with the new keyword.
                            refreshLayout.autoRefresh();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        searchClear.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        tableLayout.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                try {
                    // For example "itemlist_class#12" sets cid "12" and clears the tag. A param
                    // with neither prefix leaves cid and tag as they are but still refreshes.
                    if (btnList.get(index).getClick_param().startsWith("itemlist_class")) {
                        // A param without '#' throws here; the catch below swallows it, so no
                        // refresh happens for that tab.
                        getCid = btnList.get(index).getClick_param().split("#")[1];
                        getTag = "";
                    } else if (btnList.get(index).getClick_param().startsWith("itemlist_tag")) {
                        // The id is parsed into getCid first, then moved into getTag, and cid is
                        // emptied, so a tag tab queries by tag alone.
                        getCid = btnList.get(index).getClick_param().split("#")[1];
                        getTag = getCid;
                        getCid = "";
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
        subTabLayout.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                try {
                    // With no sub-categories loaded, getSubCid keeps its value but the list is
                    // still refreshed; an index past the list end throws and is caught, skipping
                    // the refresh.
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
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Separate ifs rather than else-if; since view is a single object, at most one branch
        // matches.
        if (view == leftLayout) {
            finish();
        }
        if (view == searchClear) {
            // Emptying the field hides the clear button through the text watcher, but getKeyWords
            // is left unchanged.
            searchInput.setText("");
        }
        // Same flow as the keyboard search action: prompt on empty input, otherwise hide the
        // keyboard, store the keyword and refresh.
        if (view == searchBtn) {
            if (TextUtils.isEmpty(searchInput.getText())) {
                Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
            } else {
                //获取输入法的服务  并且使它消失
                InputMethodManager imm = (InputMethodManager) searchInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CommodityGridActivity.this.getCurrentFocus()
                        .getWindowToken(), 2);

                getKeyWords = searchInput.getText().toString();
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }
        // Switches between one and two columns by replacing only the layout manager; the adapter
        // and loaded rows are kept.
        if (view == rightLayout) {
            if (gridShow) {
                gridShow = false;
                setHorizontalShow();
            } else {
                gridShow = true;
                setGridShow();
            }
        }
        if (view == one_layout) {
            // Header one clears the sort field, so only the direction changes; unlike the other
            // headers, it swaps no icon.
            getSortField = "";
            if (isOneUp) {
                getSortDirection = "asc";
                isOneUp = false;
            } else {
                getSortDirection = "desc";
                isOneUp = true;
            }
            // The tapped header's text takes the main color and the other three go gray, so
            // exactly one header looks active.
            one_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
        if (view == two_layout) {
            getSortField = "price";
            // Worked example: the first price tap sends price/asc with the down icon, the second
            // sends price/desc with the up icon, and so on alternately.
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
        if (view == three_layout) {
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
        if (view == four_layout) {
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

    private void initData() {
        // Each extra replaces its default only when non-empty, so missing or blank extras leave
        // the field's starting value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keywords"))) {
            getKeyWords = getIntent().getStringExtra("keywords");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
            getTag = getIntent().getStringExtra("tag");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cid"))) {
            getCid = getIntent().getStringExtra("cid");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subcid"))) {
            getSubCid = getIntent().getStringExtra("subcid");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isShowSubTab"))) {
            getIsShowSubTab = getIntent().getStringExtra("isShowSubTab");
        }
        // When a list extra is present, the cleared list is replaced by the deserialized one;
        // otherwise it stays empty and the top strip is hidden below.
        btnList.clear();
        if (getIntent().getSerializableExtra("list") != null) {
            btnList = (ArrayList<TopBtnBean>) getIntent().getSerializableExtra("list");
            Log.i("data===", "===btnList.size===" + btnList.size());
            for (int i = 0; i < btnList.size(); i++) {
                Log.i("data===", "===i===" + i + "===" + btnList.get(i).getBtn_label());
            }
            getPosition = getIntent().getIntExtra("position", 0);
        }
        // The adapter and refresh listeners must exist before a tab is selected or autoRefresh is
        // called below.
        setAdapter();
        initRefresh();

        if (btnList.size() > 0) {
            tableLayout.reset();
            for (int i = 0; i < btnList.size(); i++) {
                tableLayout.addTab(new QMUITabSegment.Tab(btnList.get(i).getBtn_label()));
            }
            // Selects the tab passed in through "position" (0 when absent) after every tab has
            // been added.
            tableLayout.selectTab(getPosition);
            tableLayout.setVisibility(View.VISIBLE);
        } else {
            tableLayout.setVisibility(View.GONE);
        }

        // The "yes" path hides the top strip even when tabs were added, and defers the first
        // refresh until requestSubClass answers; the other path refreshes at once.
        if ("yes".equals(getIsShowSubTab)) {
            tableLayout.setVisibility(View.GONE);
            subTabLayout.setVisibility(View.VISIBLE);
            requestSubClass(getCid);
        } else {
            subTabLayout.setVisibility(View.GONE);
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void setHorizontalShow() {
        // A one-column grid, which gives one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    private void setGridShow() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    private void setAdapter() {
        adapter = new CommodityGridAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                // The click position indexes dataList directly, because the adapter was built on
                // that same list.
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing and notifying before the request removes the old rows at once, so a new
                // filter never shows stale items.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                // The current field values are passed in; the page number is read from pageIndex
                // inside requestData.
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid, getSubCid);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // While a load-more is in flight, further triggers are ignored and the page number
                // is not advanced.
                if (isLoadMore) {
                    pageIndex++;
                    isLoadMore = false;
                    requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid, getSubCid);
                }
            }
        });
    }

    /**
     * @param keywords       商品关键字
     * @param tag            标签
     * @param sort_field     排序字段，""为综合排序
     * @param sort_direction 排序顺序 递增:asc 递减:desc
     * @param cid            一级类目编号
     * @param subcid         二级类目编号
     */
    private void requestData(String keywords, String tag, String sort_field, String sort_direction,
                             String cid, String subcid) {
        // Every parameter is sent as a string: the page size is fixed at 10, and the page comes
        // from pageIndex rather than an argument.
        String url = "api/items";
        Map<String, String> params = new HashMap<>();
        params.put("q", keywords);
        params.put("sort_field", sort_field);
        params.put("sort_direction", sort_direction);
        params.put("cid", cid);
        params.put("subcid", subcid);
        params.put("pagesize", "10");
        params.put("page", String.valueOf(pageIndex));
        params.put("tag", tag);
        // The request URL is the host string resource plus the relative path; the callback below
        // handles the typed result.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                BaseApplication.appContext.getString(R.string.tk_host) + url, params, this,
                ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel data) {
                        // The gate and both spinners are reset before the result is checked, so a
                        // non-success response still allows the next load-more.
                        isLoadMore = true;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (data instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) data;
                            // Rows are appended only when what is 1, errcode is 200 and data is
                            // present; any other errcode shows the server's message, and other
                            // what values are ignored.
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        ItemsBean bean = (ItemsBean) hrn.getData();
                                        // An empty or missing item list leaves dataList unchanged
                                        // but still notifies; no end-of-data state is set, so
                                        // later load-mores keep asking for further pages.
                                        if (null != bean.getItem() && bean.getItem().size() > 0) {
                                            dataList.addAll(bean.getItem());
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Toast.makeText(context, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);

    }

    /**
     * Fetches the sub-categories for the given cid, builds the sub tabs, then starts the first
     * list refresh.
     */
    private void requestSubClass(String cid) {
        String url = "api/subclass";
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                BaseApplication.appContext.getString(R.string.tk_host) + url, params, this,
                SubClassBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel data) {
                        if (data instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) data;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    if (hrn.getData() != null) {
                                        // The list and the tab strip are reset together so tab
                                        // indexes keep matching subTitleList entries.
                                        subTitleList.clear();
                                        subTabLayout.reset();
                                        subTitleList.addAll((List<SubClassBean>) hrn.getData());
                                        if (subTitleList != null && subTitleList.size() > 0) {
                                            try {
                                                // When shown, the first sub-category is selected and
                                                // its cid becomes the filter before the refresh
                                                // below; otherwise the strip is hidden and getSubCid
                                                // keeps its value.
                                                if (isShow(getCid, getTag)) {
                                                    subTabLayout.setVisibility(View.VISIBLE);
                                                    getSubCid = "";
                                                    for (int i = 0; i < subTitleList.size(); i++) {
                                                        subTabLayout.addTab(new QMUITabSegment.Tab(subTitleList.get(i).getClass_name()));
                                                    }
                                                    subTabLayout.selectTab(0);
                                                    subTabLayout.notifyDataChanged();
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
                                        // The refresh runs whenever data was returned, even with
                                        // the strip hidden; with a non-200 errcode or null data,
                                        // no list load starts.
                                        refreshLayout.autoRefresh();
                                    }
                                }
                            }
                        }
                    }
                }, 1, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Called on every resume; any exception is printed and swallowed so resuming goes on.
            SearchHelper.getInstance().getSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for the three cid values listed; the tag argument does not affect the result.
     */
    private boolean isShow(String cid, String tag) {
        if ("99".equals(cid) || "100".equals(cid) || "0".equals(cid)) {
            return true;
        } else {
            return false;
        }
    }
}
