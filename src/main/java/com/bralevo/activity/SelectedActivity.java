/*
 * Shows a grid of brand-selection goods that the user can re-sort with four header tabs and page
 * through with pull-to-refresh and load-more. onCreate finds the views, wires the tab clicks,
 * builds the adapter over itemsList, then sets up the refresh view. The refresh view's onRefresh
 * and onLoadMore callbacks set pageIndex and call requestData. requestData posts the current tag,
 * sort field, sort direction and page, and its callback either replaces itemsList (page 1) or
 * appends to it, then notifies the adapter. A tab click only changes the sort state and starts a
 * refresh, so every re-sort reloads from page 1.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvorix.hqg.R;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌精选
 */

public class SelectedActivity extends BaseActivity implements View.OnClickListener {

    private String getKeyWords = "";

    /**
     * Sent as sort_field. It is empty for the first tab and price, discount or sales for the
     * others, depending on the last tab clicked.
     */
    private String getSortField = "";

    /**
     * Sent as sort_direction, either asc or desc. Every tab click sets it from that tab's own
     * flag, so it always reflects the last click.
     */
    private String getSortDirection = "asc";

    /**
     * A fixed tag sent with every request. The refresh callbacks pass it to requestData as an
     * argument.
     */
    private String getTag = "brand";

    /**
     * Per-tab toggle flags. Each records whether that tab's last click chose desc, and the next
     * click on the same tab flips it. Switching tabs leaves the other flags alone, so returning to
     * a tab continues its own alternation.
     */
    private boolean isOneUp = false;

    private boolean isTwoUp = false;

    private boolean isThreeUp = false;

    private boolean isFourUp = false;

    private LinearLayout one_layout;
    private LinearLayout two_layout;
    private LinearLayout three_layout;
    private LinearLayout four_layout;

    private TextView one_text;
    private TextView two_text;
    private TextView three_text;
    private TextView four_text;

    private ImageView one_image;
    private ImageView two_image;
    private ImageView three_image;
    private ImageView four_image;

    private MyGridView itemsView;

    private CommonAdapter<ItemBean> itemsAdapter;

    /**
     * Backing list shared by the adapter and the item click handler, so a grid position indexes
     * straight into it. requestData is the only place that changes it.
     */
    private List<ItemBean> itemsList = new ArrayList<ItemBean>();

    /**
     * A 1-based page number: onRefresh resets it to 1 and onLoadMore increments it before each
     * request. requestData uses it both as the page parameter and to decide whether to clear the
     * list.
     */
    private int pageIndex = 1;

    private XRefreshView xRefreshView;

    private LinearLayout left_layout;
    private TextView center_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        left_layout = (LinearLayout) findView(R.id.left_layout);
        // INVISIBLE hides the left header area but keeps its space in the layout.
        left_layout.setVisibility(View.INVISIBLE);
        center_text = (TextView) findView(R.id.center_text);
        xRefreshView = (XRefreshView) findView(R.id.selected_refresh);
        one_layout = (LinearLayout) findView(R.id.selected_screen_one_layout);
        two_layout = (LinearLayout) findView(R.id.selected_screen_two_layout);
        three_layout = (LinearLayout) findView(R.id.selected_screen_three_layout);
        four_layout = (LinearLayout) findView(R.id.selected_screen_four_layout);

        one_text = (TextView) findView(R.id.selected_screen_one_text);
        two_text = (TextView) findView(R.id.selected_screen_two_text);
        three_text = (TextView) findView(R.id.selected_screen_three_text);
        four_text = (TextView) findView(R.id.selected_screen_four_text);

        one_image = (ImageView) findView(R.id.selected_screen_one_image);
        two_image = (ImageView) findView(R.id.selected_screen_two_image);
        three_image = (ImageView) findView(R.id.selected_screen_three_image);
        four_image = (ImageView) findView(R.id.selected_screen_four_image);

        itemsView = (MyGridView) findView(R.id.selected_items);
    }

    private void setListener() {
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
    }

    private void initData() {
        center_text.setText("品牌精选");
        // The adapter must exist before the refresh view is set up, because every successful
        // refresh result calls itemsAdapter.notifyDataSetChanged.
        initItemsAdapter();
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        // Each branch sets the sort field, flips that tab's flag to pick the direction, highlights
        // its text while greying the other three, and starts a refresh. onRefresh then resets
        // pageIndex to 1 and reads the new sort values, so the list reloads from the first page.
        if (v == one_layout) {
            getSortField = "";
            // Example: the first click on this tab finds isOneUp false, so it sends desc and sets
            // the flag; the second click sends asc and clears it. Unlike the other tabs, this one
            // has no arrow image to update.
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
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
        if (v == two_layout) {
            getSortField = "price";
            if (isTwoUp) {
                getSortDirection = "asc";
                isTwoUp = false;
                // The arrow icon tracks the direction just chosen: icon_up for desc, icon_down for
                // asc.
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
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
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
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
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
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }

    private void initRefresh() {
        // Pull-to-refresh is on from the start. Load-more stays off until a response with a
        // non-null item list turns it on in requestData.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page makes requestData clear itemsList before adding the
                // new results.
                pageIndex = 1;
                requestData(getTag, getSortField, getSortDirection);
            }

            @Override
            public void onLoadMore(boolean throughDrag) {
                // Moves to the next page; with pageIndex now above 1, requestData appends instead
                // of replacing.
                pageIndex += 1;
                requestData(getTag, getSortField, getSortDirection);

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
        // Only the three-argument convert fills the row; the two-argument overload is left empty.
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList,
                R.layout.item_goods, true) {
            @Override
            public void convert(ViewHolder helper, ItemBean bean) {
            }

            @Override
            public void convert(ViewHolder helper, ItemBean bean, int position) {
                super.convert(helper, bean, position);
                helper.setImageResource(SelectedActivity.this.context, R.id.goods_image,
                        bean.getMaster_image());
                helper.setText(R.id.goods_title, bean.getTitle());
                helper.setText(R.id.goods_newprice, "￥" + bean.getEnd_price());
                helper.setText(R.id.goods_oldprice, "￥" + bean.getOld_price());
                TextView oldPrice = (TextView) helper
                        .getView(R.id.goods_oldprice);
                // setFlags replaces the paint's whole flag set, so anti-aliasing is set together
                // with the strike-through on the old price.
                oldPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG
                                | Paint.ANTI_ALIAS_FLAG);
                helper.setText(R.id.goods_number, "销量" + bean.getSales());
                helper.setText(R.id.goods_coupons,
                        "￥" + bean.getCoupon_price());
            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        Intent intent = new Intent(context,
                                CommodityDetailActivity.class);
                        // position indexes itemsList directly because the adapter was built on the
                        // same list. The item id is the only extra the detail screen receives.
                        intent.putExtra("item_id", itemsList.get(position)
                                .getItem_id());
                        startActivity(intent);
                    }

                });
    }

    /**
     * 请求品牌精选商品列表
     */
    private void requestData(String getTag, String getSortField,
                             String getSortDirection) {
        // q is empty and cid is fixed at "0". pagesize goes in as the integer 10, while page is
        // sent as a string.
        Map<String, Object> postparams = new HashMap<>();
        postparams.put("q", "");
        postparams.put("sort_field", getSortField);
        postparams.put("sort_direction", getSortDirection);
        postparams.put("cid", "0");
        postparams.put("pagesize", 10);
        postparams.put("page", pageIndex + "");
        postparams.put("tag", getTag);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PODUCT,
                postparams, this, ItemsBean.class, new INetListenner() {

                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        // The refresh indicator is stopped first for any result that reaches this
                        // callback, before any of the checks below.
                        xRefreshView.completeRefresh();
                        if (iBaseModel instanceof HttpResultNew) {
                            HttpResultNew valueData = (HttpResultNew) iBaseModel;
                            // The list changes only when what is 1, errcode is 200 and data is
                            // non-null. If what is 1 with any other errcode, the server's msg is
                            // shown as a toast; any other what is ignored.
                            if (valueData.what == 1) {
                                if (valueData.getErrcode() == 200) {
                                    if (valueData.getData() != null) {
                                        ItemsBean itemsBean = (ItemsBean) valueData.getData();
                                        // Example: a pull-to-refresh sets pageIndex to 1, so old
                                        // rows are dropped; a load-more with pageIndex 3 keeps
                                        // them and appends.
                                        if (pageIndex == 1) {
                                            itemsList.clear();
                                        }
                                        // A non-null item list keeps load-more enabled. A null one
                                        // disables it, which ends paging until a later refresh
                                        // returns items.
                                        if (itemsBean.getItem() != null) {
                                            itemsList.addAll(itemsBean
                                                    .getItem());
                                            xRefreshView
                                                    .setPullLoadEnable(true);
                                        } else {
                                            xRefreshView
                                                    .setPullLoadEnable(false);
                                        }
                                        itemsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    String msg = valueData.getMsg();
                                    Toast.makeText(context, msg,
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                }, 1, true);
    }

}
