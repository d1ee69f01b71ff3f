/*
 * Shows a grid of products fetched page by page from a server, with a search box and four sort
 * tabs above it. Query values come from the launching Intent in initData and are kept in fields;
 * the search box can replace the keyword and the tabs set the sort field and direction. Each tab
 * click or search calls XRefreshView.startRefresh. Its onRefresh listener resets pageIndex to 1
 * and calls requestData with the current fields, while onLoadMore appends the next page. The
 * network callback fills itemsList and notifies the grid adapter, and a tap on a grid item opens
 * CommodityDetailActivity with that product's item_id.
 */
package com.bralavik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.refreshview.XRefreshView;
import com.bralevo.lib.refreshview.XScrollView;
import com.dalvorix.hqg.R;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.utils.SearchHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommodityListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private TextView center_text;

    private EditText searchEdit;
    private ImageView clearBtn;
    private TextView SearchBtn;

    private LinearLayout one_layout, two_layout, three_layout, four_layout; // 排序
    private TextView one_text, two_text, three_text, four_text;
    private ImageView one_image, two_image, three_image, four_image;

    private RelativeLayout searchLayout;
    private MyGridView itemsView;

    private XScrollView scrollView;// 自定义ScrollView

    private CommonAdapter<ItemBean> itemsAdapter;

    private XRefreshView xRefreshView; // 集成刷新

    /**
     * Query state read by every requestData call. An empty string means no value was supplied, and
     * an empty getSortField is the order used by the first (综合) tab.
     */
    private String getTitle = ""; // 接收标题
    private String getKeyWords = ""; // 接收搜索的关键字
    private String getSortField = ""; // 接收排序条件
    private String getSortDirection = ""; // 接收排序类型
    private String getTag = ""; // 接收tags
    private String getCid = ""; // 接收cid
    /**
     * Set only from the Intent. Unlike the other query values it is not passed to requestData as
     * an argument; requestData reads it directly and sends it only when it is non-empty.
     */
    private String subcid = ""; //二级cid

    /**
     * Direction toggles, each flipped on every click of its tab. Tab one starts false and tabs two
     * to four start true, so the first click on any tab sends desc, and later clicks alternate
     * between asc and desc.
     */
    private boolean isOneUp = false; // 默认综合第一次点击时递减
    private boolean isTwoUp = true;
    private boolean isThreeUp = true;
    private boolean isFourUp = true;

    private List<ItemBean> itemsList = new ArrayList<>();

    /**
     * 1-based page sent as "page". onRefresh resets it to 1, onLoadMore increments it before
     * requesting, and onResult clears the list only when it is 1.
     */
    private int pageIndex = 1;//请求的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        left_layout = findView(R.id.left_layout);
        center_text = findView(R.id.center_text);
        xRefreshView = findView(R.id.commodity_list_refresh);
        scrollView = (XScrollView) findViewById(R.id.scroll_view);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchEdit = (EditText) findViewById(R.id.new_search_input);
        SearchBtn = (TextView) findViewById(R.id.search_btn);
        clearBtn = (ImageView) findViewById(R.id.search_clear);

        one_layout = findView(R.id.commodity_list_screen_one_layout);
        two_layout = findView(R.id.commodity_list_screen_two_layout);
        three_layout = findView(R.id.commodity_list_screen_three_layout);
        four_layout = findView(R.id.commodity_list_screen_four_layout);
        one_text = findView(R.id.commodity_list_screen_one_text);
        two_text = findView(R.id.commodity_list_screen_two_text);
        three_text = findView(R.id.commodity_list_screen_three_text);
        four_text = findView(R.id.commodity_list_screen_four_text);
        one_image = findView(R.id.commodity_list_screen_one_image);
        two_image = findView(R.id.commodity_list_screen_two_image);
        three_image = findView(R.id.commodity_list_screen_three_image);
        four_image = findView(R.id.commodity_list_screen_four_image);
        itemsView = findView(R.id.commodity_list_items);
    }

    private void setListener() {
        left_layout.setOnClickListener(this);
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);

        clearBtn.setOnClickListener(this);
        SearchBtn.setOnClickListener(this);

        // 监听scrollview的滚动事件
        scrollView.setOnScrollListener(new XScrollView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(ScrollView view, int scrollState, boolean arriveBottom) {

            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

            }
        });

        // Keeps the search button label and the clear icon in step with the input text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows both buttons and labels the button 搜索, so goSearch will
                // refresh. Empty text hides only the clear icon and relabels the button 返回. The
                // search button keeps whatever visibility it had, so after hide_search_views it
                // stays hidden until something is typed.
                if(s.length() > 0){
                    SearchBtn.setVisibility(View.VISIBLE);
                    clearBtn.setVisibility(View.VISIBLE);
                    SearchBtn.setText("搜索");
                }else{
                    clearBtn.setVisibility(View.GONE);
                    SearchBtn.setText("返回");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        //加上两句焦点会锁定在center_text上了。
        center_text.requestFocus();
        searchEdit.clearFocus();
        super.onResume();

        // Any exception from the SearchHelper call is printed and swallowed, so resuming the
        // screen never fails because of it.
        try {
            SearchHelper.getInstance().getSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // 接收标题
        getTitle = getIntent().getStringExtra("title");
        // 判断获取的搜索关键字是否为空
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keywords"))) {
            getKeyWords = getIntent().getStringExtra("keywords");
        }
        // 判断获取的搜索tags是否为空
        if (!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
            getTag = getIntent().getStringExtra("tag");
        }
        // Like keywords and tag, cid is taken only when the extra is non-empty. An absent extra
        // leaves the empty string, which requestData still sends.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cid"))) {
            getCid = getIntent().getStringExtra("cid");
        }

        //判断二级cid的id
        if(!TextUtils.isEmpty(getIntent().getStringExtra("subcid"))){
            subcid = getIntent().getStringExtra("subcid");
        }

        //设置顶部的标题
        center_text.setText(getTitle);

        // The adapter is created before initRefresh, so itemsAdapter exists before the refresh
        // view is set up to issue any request.
        initItemsAdapter();//初始化适配器
        initRefresh();
    }

    /**
     * The checks are separate ifs, but a view equals at most one of these fields, so one branch
     * runs per click. Each sort branch sets the field and direction, highlights its own label with
     * main_color and greys the other three. It then starts a refresh, which re-requests page 1
     * with the new order.
     */
    @Override
    public void onClick(View v) {
        if (v == left_layout) {
            finish();
        }
        //商品综合
        if (v == one_layout) {
            // Tab one clears the sort field and changes no arrow; only its direction alternates.
            // Example: the first click sends sort_field "" with desc, and the second click sends
            // asc.
            getSortField = "";
            if (isOneUp) {
                // 是否递减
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
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        //商品价格
        if (v == two_layout) {
            // Example: the first click sends price desc and shows icon_down; the second sends
            // price asc and shows icon_up. Switching to another tab leaves isTwoUp unchanged, so
            // coming back here continues the alternation.
            getSortField = "price";
            if (isTwoUp) {
                // 是否递减
                getSortDirection = "desc";
                isTwoUp = false;
                two_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "asc";
                isTwoUp = true;
                two_image.setImageResource(R.mipmap.icon_up);
            }
            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        //商品的优惠力度
        if (v == three_layout) {
            getSortField = "discount";
            if (isThreeUp) {
                // 是否递减
                getSortDirection = "desc";
                isThreeUp = false;
                three_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "asc";
                isThreeUp = true;
                three_image.setImageResource(R.mipmap.icon_up);
            }
            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        //商品销量
        if(v == four_layout){
            // Same alternation as the price and discount tabs, keyed on sales and isFourUp.
            getSortField = "sales";
            if(isFourUp){
                getSortDirection = "desc";
                isFourUp = false;
                four_image.setImageResource(R.mipmap.icon_down);
            } else {
                getSortDirection = "asc";
                isFourUp = true;
                four_image.setImageResource(R.mipmap.icon_up);
            }
            one_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            if(xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        //清除按钮
        if(v==clearBtn){
            searchEdit.setText("");
            SearchBtn.setText("返回");
        }
        //新搜索按钮
        if(v==SearchBtn){
             goSearch();
        }
    }

    /**
     * The keyword field is overwritten with the trimmed input even when that input is empty, so
     * later tab refreshes use the new value. A refresh starts only when the trimmed text is
     * non-empty and the label reads 搜索. Text of only spaces labels the button 搜索 but trims to
     * empty, so it just closes the views. The search views are hidden in every case.
     */
    private void goSearch() {
        getKeyWords = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(getKeyWords)) {
            if(SearchBtn.getText().toString().equals("搜索")){
                xRefreshView.startRefresh();
            }
        }
        hide_search_views();
    }

    /**
     * 隐藏键盘及清除图片
     */
    private void hide_search_views() {
        // 隐藏软件盘
        searchEdit.clearFocus();
        SearchBtn.setVisibility(View.GONE);
        clearBtn.setVisibility(View.GONE);
        // Flags 0 asks for the keyboard to be hidden whether or not it was shown implicitly. The
        // window token comes from the edit text.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Load-more starts disabled. It is enabled only in onResult, after a page arrives with a
     * non-null item list.
     */
    private void initRefresh() {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        // 第一次自动刷新
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is advanced before the request and is not rolled back if the
                // request fails or returns an error code. The next load-more therefore asks for
                // the page after it.
                pageIndex++;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * Binds one ItemBean per grid cell: image, title, platform icon, prices, sales and cash-back
     * labels.
     */
    private void initItemsAdapter() {
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, R.layout.item_goods_tao, true) {

            @Override
            public void convert(ViewHolder holder, ItemBean temp, int position) {
                super.convert(holder, temp, position);
                holder.setImageResource(CommodityListActivity.this.context, R.id.goods_image, temp.getMaster_image());
                holder.setText(R.id.goods_title, temp.getTitle());

                // item_type selects the platform icon. "0" to "3" map to four shop drawables and
                // "4" to a mipmap. Anything else, including null, falls back to the same icon as
                // "0".
                if ("0".equals(temp.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_tao);
                } else if ("1".equals(temp.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_cat);
                } else if ("2".equals(temp.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_jd);
                } else if ("3".equals(temp.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_pdd);
                }
                else if("4".equals(temp.getItem_type())){
                    holder.setImageResource(R.id.shop_icon, R.mipmap.goods_mogujie);
                }else {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_tao);
                }

                holder.setText(R.id.coupon_price, "¥" + temp.getCoupon_price());
                holder.setText(R.id.sales_number, "已售  " + temp.getSales());
                holder.setText(R.id.now_price, "¥ " + temp.getEnd_price() + " 元");

                TextView oldPrice = (TextView) holder.getView(R.id.old_price);
                // setFlags replaces the paint's existing flags, so only strike-through and
                // anti-aliasing remain set on the old price.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中间横线
                oldPrice.setText("¥ " + temp.getOld_price());

                //赋值返现
                holder.setText(R.id.fan_price, "返¥" + temp.getMy_defbalacne());
                TextView shengJi = (TextView)holder.getView(R.id.shengjifan_price);
                // An is_up_mem of 0 hides the upgrade cash-back label, and any other value shows
                // it with my_membalacne. Both branches set visibility explicitly, so the label's
                // state never depends on an earlier bind of the same view.
                if(temp.getIs_up_mem() == 0){
                    shengJi.setVisibility(View.GONE);
                }else{
                    shengJi.setVisibility(View.VISIBLE);
                    shengJi.setText("升级返还¥" + temp.getMy_membalacne());
                }
            }

            @Override
            public void convert(ViewHolder holder, ItemBean temp) {
            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // This looks up itemsList by grid position, so it relies on the grid showing items
                // in itemsList order.
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", itemsList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    // 获取商品列表数据
    private void requestData(String keyWords, String tag, String sortField, String sortDirection, String cid) {
        // Query and sort values are sent even when they are empty strings; subcid is the only
        // optional key. Example: the second load-more after a refresh sends page "3" with pagesize
        // 10.
        HashMap<String, Object> params = new HashMap<>();
        // 搜索关键字
        params.put("q", keyWords);
        // 排序条件
        params.put("sort_field", sortField);
        // 排序类型（递增asc，递减desc）
        params.put("sort_direction", sortDirection);
        // 商品所属分类id
        params.put("cid", cid);
        if(!TextUtils.isEmpty(subcid)){
            params.put("subcid", subcid);
        }
        // 显示条数(条)
        params.put("pagesize", 10);
        // 拉取当前第几页数据
        params.put("page", String.valueOf(pageIndex));
        // 商品tag
        params.put("tag", tag);

        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PODUCT, params, this, ItemsBean.class, new INetListenner() {

                    @Override
                    public void onResult(IBaseModel baseModel) {
                        // The refresh or load-more indicator is stopped before any checks, so it
                        // ends even when the response is rejected.
                        xRefreshView.completeRefresh();
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew baseResponse = (HttpResultNew) baseModel;

                            // Only a result with what equal to 1 and errcode 200 touches the list.
                            // Any other errcode shows the server message as a toast, and any other
                            // what value is ignored silently.
                            if (baseResponse.what == 1) {
                                if (baseResponse.getErrcode() == 200) {
                                    if (baseResponse.getData() != null) {
                                        ItemsBean items = (ItemsBean) baseResponse.getData();
                                        // Page 1 replaces the list and later pages append. A null
                                        // item list turns load-more off, which stops paging there.
                                        // A non-null list, even an empty one, keeps load-more on.
                                        if (pageIndex == 1) {
                                            itemsList.clear();
                                        }
                                        if (items.getItem() != null) {
                                            itemsList.addAll(items.getItem());
                                            xRefreshView.setPullLoadEnable(true);
                                        } else {
                                            xRefreshView.setPullLoadEnable(false);
                                        }
                                        itemsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    String msg = baseResponse.getMsg();
                                    Toast.makeText(CommodityListActivity.this.context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    //设置搜索框的样式
    public static void alterSearchBoxStyle(SearchView searchView) {
        // Styles a support-library SearchView by reflecting on its private fields: transparent
        // plate background, 12sp text in search_text_color, a custom cursor and a custom close
        // icon. Any exception, such as a missing field name, is printed and skips the remaining
        // steps. Changes made before the failure stay applied.
        try {
            Class<?> argClass = searchView.getClass();
            Field ownField = argClass.getDeclaredField("mSearchSrcTextView");
            ownField.setAccessible(true);
            //输入的文本
            TextView mView = (TextView) ownField.get(searchView);
            Field ownField2 = argClass.getDeclaredField("mSearchPlate");
            ownField2.setAccessible(true);
            //底部线
            View mView2 = (View) ownField2.get(searchView);
            //设置底部线为透明
            mView2.setBackgroundColor(0);
            //输入的文本
            ownField = argClass.getDeclaredField("mSearchSrcTextView");
            ownField.setAccessible(true);
            EditText txt = (EditText) ownField.get(searchView);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txt.setTextColor(searchView.getResources().getColor(R.color.search_text_color));
            txt.setHintTextColor(searchView.getResources().getColor(R.color.search_text_color));
            //获取SearchAutoComplete
            Class<?>[] innerArgClass = argClass.getDeclaredClasses();
            for (Class<?> sc : innerArgClass) {
                // The inner class is matched by the end of its toString name to find
                // SearchAutoComplete among SearchView's nested classes.
                if (sc.toString().endsWith("android.support.v7.widget.SearchView$SearchAutoComplete")) {
                    //获取Autocomplete的显示光标图片属性
                    Field cursorRes = sc.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mCursorDrawableRes");
                    cursorRes.setAccessible(true);
                    cursorRes.set(mView, R.drawable.bg_input_cursor);  //SearchAutoComplete就是文本框
                }
            }
            //修改删除按钮
            Field ownCloseIcon = argClass.getDeclaredField("mCloseButton");
            ownCloseIcon.setAccessible(true);
            ImageView mCloseButton = (ImageView) ownCloseIcon.get(searchView);
            mCloseButton.setImageResource(R.drawable.close); //修改删除图标
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, softInputMode is compared with SOFT_INPUT_STATE_VISIBLE by full
        // equality. A mode that also carries adjust bits therefore counts as not visible, and the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            if (attrs.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                hide_search_views();
            }else{
                finish();
            }
        }
        // The superclass result is returned in both back cases and for every other key.
        return super.onKeyDown(keyCode, event);
    }
}
