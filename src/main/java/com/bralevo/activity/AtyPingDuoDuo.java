/*
 * Shows a grid of products in one fixed category (cid "100"), fetched page by page from a remote
 * product service. The four sort tabs and the search box write into shared query fields and then
 * call startRefresh. The refresh listener resets pageIndex to 1 and passes those fields to
 * requestData, and load-more increments pageIndex first. The response handler replaces the list on
 * page 1, appends on later pages, and turns pull-to-load on or off depending on whether items came
 * back. Tapping a cell opens the detail screen with that item's id.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.bralevo.activity.view.MyGridView;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.refreshview.XRefreshView;
import com.bralevo.lib.refreshview.XScrollView;
import com.dalvorix.hqg.R;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyPingDuoDuo extends BaseActivity implements View.OnClickListener {
    /**
     * Query state read by every request. getTag is never assigned after this line, so it is always
     * sent as an empty string. getCid is set once in initData.
     */
    private String getTitle = "", getKeyWords = "", getSortField = "", getSortDirection = "", getTag = "", getCid = "";
    /**
     * Direction toggles for the four tabs. Tab one tests its flag the opposite way round from the
     * other three, so with these starting values the first tap on any tab sorts desc and the
     * second tap sorts asc.
     */
    private boolean isOneUp = false, isTwoUp = true, isThreeUp = true, isFourUp = true;
    /**
     * Backing list shared by the adapter and the item click handler. Only the response handler
     * changes it: it clears the list on page 1 and appends each page's items.
     */
    private List<ItemBean> itemsList = new ArrayList<ItemBean>();
    private CommonAdapter<ItemBean> itemsAdapter;
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int pageIndex = 1;

    private LinearLayout left_layout;
    private TextView center_text;
    private XRefreshView xRefreshView;
    private XScrollView scrollView;
    private RelativeLayout searchLayout;
    private EditText searchEdit;
    private TextView SearchBtn;
    private ImageView clearBtn;

    private LinearLayout one_layout, two_layout, three_layout, four_layout;
    private TextView one_text, two_text, three_text, four_text;
    private ImageView one_image, two_image, three_image, four_image;
    private MyGridView itemsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ping_duo_duo);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        left_layout = (LinearLayout) findView(R.id.left_layout);
        center_text = (TextView) findView(R.id.center_text);
        xRefreshView = (XRefreshView) findView(R.id.commodity_list_refresh);
        scrollView = (XScrollView) findView(R.id.scroll_view);

        searchLayout = (RelativeLayout) findView(R.id.search_layout);
        searchEdit = (EditText) findView(R.id.new_search_input);
        SearchBtn = (TextView) findView(R.id.search_btn);
        clearBtn = (ImageView) findView(R.id.search_clear);
        one_layout = (LinearLayout) findView(R.id.commodity_list_screen_one_layout);
        two_layout = (LinearLayout) findView(R.id.commodity_list_screen_two_layout);
        three_layout = (LinearLayout) findView(R.id.commodity_list_screen_three_layout);
        four_layout = (LinearLayout) findView(R.id.commodity_list_screen_four_layout);
        one_text = (TextView) findView(R.id.commodity_list_screen_one_text);
        two_text = (TextView) findView(R.id.commodity_list_screen_two_text);
        three_text = (TextView) findView(R.id.commodity_list_screen_three_text);
        four_text = (TextView) findView(R.id.commodity_list_screen_four_text);
        one_image = (ImageView) findView(R.id.commodity_list_screen_one_image);
        two_image = (ImageView) findView(R.id.commodity_list_screen_two_image);
        three_image = (ImageView) findView(R.id.commodity_list_screen_three_image);
        four_image = (ImageView) findView(R.id.commodity_list_screen_four_image);
        itemsView = (MyGridView) findView(R.id.commodity_list_items);
    }

    private void setListener() {
        left_layout.setOnClickListener(this);
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        SearchBtn.setOnClickListener(this);
        scrollView.setOnScrollListener(new XScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {

            }

            @Override
            public void onScrollStateChanged(ScrollView webView, int vScrollX, boolean top) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, both buttons are shown and the button reads 搜索. Once the box
                // is emptied, only the clear icon hides: the button stays visible and now reads
                // 返回, and goSearch then just hides the search views.
                if (s.length() > 0) {
                    SearchBtn.setVisibility(View.VISIBLE);
                    clearBtn.setVisibility(View.VISIBLE);
                    SearchBtn.setText("搜索");
                } else {
                    clearBtn.setVisibility(View.GONE);
                    SearchBtn.setText("返回");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Moving focus to the title keeps the search box from holding focus, and so the keyboard,
        // when the screen resumes.
        center_text.requestFocus();
        searchEdit.clearFocus();
        super.onResume();
    }

    private void initData() {
        // Fixed title and category. Every request sends this cid.
        getTitle = "拼多多";
        getCid = "100";
        center_text.setText(getTitle);
        initItemsAdapter();
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against one view, so at most one branch acts per click.
        if (v == left_layout) {
            finish();
        }
        if (v == one_layout) {
            // Tab one sends an empty sort_field together with its toggled direction.
            getSortField = "";
            if (isOneUp) {
                getSortDirection = "asc";
                isOneUp = false;
            } else {
                getSortDirection = "desc";
                isOneUp = true;
            }

            // Highlights the tapped tab and greys the other three. The same pattern repeats in
            // each tab branch.
            one_text.setTextColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
            two_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            three_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));
            four_text.setTextColor(ContextCompat.getColor(context, R.color.gray_85));

            // startRefresh goes through onRefresh, which resets pageIndex to 1, so a new sort
            // always starts from the first page.
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        if (v == two_layout) {
            // Price tab: desc shows the down arrow, asc shows the up arrow.
            getSortField = "price";
            if (isTwoUp) {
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
        if (v == three_layout) {
            // Discount tab, with the same toggle and arrow handling as the price tab.
            getSortField = "discount";
            if (isThreeUp) {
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
        if (v == four_layout) {
            // Sales tab, with the same toggle and arrow handling as the price tab.
            getSortField = "sales";
            if (isFourUp) {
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

            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        if (v == clearBtn) {
            // Emptying the box fires afterTextChanged, which hides the clear icon and sets the
            // same 返回 label. The next line sets it again.
            searchEdit.setText("");
            SearchBtn.setText("返回");
        }
        if (v == SearchBtn) {
            goSearch();
        }
    }

    /**
     * 搜索
     */
    private void goSearch() {
        // The trimmed text is stored even when it is empty. Example: clearing the box and tapping
        // the button starts no refresh, but the next tab tap then fetches with an empty q.
        getKeyWords = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(getKeyWords)) {
            // A refresh runs only when the button shows the search label. When it reads 返回,
            // tapping it just hides the search views.
            if (SearchBtn.getText().toString().equals("搜索")) {
                xRefreshView.startRefresh();
            }
        }
        hide_search_views();
    }

    private void hide_search_views() {
        // Hides both buttons and dismisses the keyboard, using the search field's window token.
        searchEdit.clearFocus();
        SearchBtn.setVisibility(View.GONE);
        clearBtn.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void initRefresh() {
        xRefreshView.setPullRefreshEnable(true);
        // Pull-to-load stays off until a response with a non-null item list turns it on.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, so the response handler replaces the list
                // rather than appending to it.
                pageIndex = 1;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageIndex is incremented before the request, so the response handler sees a
                // value above 1 and appends.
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

    private void initItemsAdapter() {
        // Only the three-argument convert fills the cell. It calls super first and then binds the
        // image, title, prices, sales and coupon from the ItemBean.
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, R.layout.item_goods, true) {
            @Override
            public void convert(ViewHolder viewHolder, ItemBean item) {

            }

            @Override
            public void convert(ViewHolder viewHolder, ItemBean item, int position) {
                super.convert(viewHolder, item, position);

                viewHolder.setImageResource(AtyPingDuoDuo.this.context, R.id.goods_image, item.getMaster_image());
                viewHolder.setText(R.id.goods_title, item.getTitle());

                viewHolder.setText(R.id.goods_newprice, "￥" + item.getEnd_price());
                viewHolder.setText(R.id.goods_oldprice, "￥" + item.getOld_price());
                TextView old_price = (TextView) viewHolder.getView(R.id.goods_oldprice);
                // 中间横线
                old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                viewHolder.setText(R.id.goods_number, "销量" + item.getSales());
                viewHolder.setText(R.id.goods_coupons, "￥" + item.getCoupon_price());
            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                // position indexes itemsList directly, because the adapter was built on that same
                // list.
                intent.putExtra("item_id", itemsList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 商品列表数据请求
     */
    private void requestData(String keywords, String tag, String sort_field, String sort_direction, String cid) {
        HashMap<String, Object> map = new HashMap<>();
        // The page number is sent as a String while pagesize is an Integer, so each page asks for
        // up to 10 items.
        map.put("q", keywords);
        map.put("sort_field", sort_field);
        map.put("sort_direction", sort_direction);
        map.put("cid", cid);
        map.put("pagesize", 10);
        map.put("page", String.valueOf(pageIndex));
        map.put("tag", tag);

        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PODUCT, map, this, ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        // The refresh or load indicator is stopped before any check, so it also
                        // ends when the result is unusable or an error.
                        xRefreshView.completeRefresh();
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew bean = (HttpResultNew) baseModel;
                            // Only results with what == 1 are handled. An errcode of 200 updates
                            // the grid; any other errcode shows the server's msg in a toast.
                            if (bean.what == 1) {
                                if (bean.getErrcode() == 200) {
                                    if (bean.getData() != null) {
                                        ItemsBean itemsBean = (ItemsBean) bean.getData();
                                        // Example: a refresh returns 10 items and the list holds
                                        // 10; a load-more for page 2 returns 10 more and the list
                                        // holds 20.
                                        if (pageIndex == 1) {
                                            itemsList.clear();
                                        }
                                        // A null item list disables further loading. An empty
                                        // non-null list leaves loading enabled.
                                        if (null != itemsBean.getItem()) {
                                            itemsList.addAll(itemsBean.getItem());
                                            xRefreshView.setPullLoadEnable(true);
                                        } else {
                                            xRefreshView.setPullLoadEnable(false);
                                        }
                                        itemsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    String errorMsg = bean.getMsg();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back hides the search views when the window's soft-input mode equals the visible
            // state; otherwise it finishes the screen. The key is still passed to super
            // afterwards.
            if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                hide_search_views();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
