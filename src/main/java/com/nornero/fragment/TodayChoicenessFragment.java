/*
 * Builds the home page of a product app: a large image carousel with a gradient header, a grid of
 * shortcut buttons, a scrolling headline, a smaller carousel, a savings figure, featured and
 * recommended products, and a paged "for you" grid. initView finds the views and builds adapters
 * over the list fields. initData starts an auto-refresh whose listener calls requestGetMain and
 * requestPop, and each load-more appends another page through requestLikeData. Responses refresh
 * the screen by clearing and refilling those same list fields and calling notifyDataSetChanged.
 * Carousel, button and ad taps are routed by a click class plus a "prefix#value" parameter, and
 * carousel page changes recolor the header here and in two activities reached through their static
 * instance fields.
 */
package com.nornero.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornero.activity.TaoZheShopActivity;
import com.nornero.bean.GetMainBean;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.textview.MyText;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.BannerBean;
import com.bralevo.data.bean.MainBannerBean;
import com.bralevo.data.bean.TopBtnBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.BannerView;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.me.FgtShare;
import com.member.activity.OpenMemberActivity;
import com.dalvorix.hqg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sydatix.AtyShakeCoupon;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.adapter.CommodityHorizontalAdapter;
import com.bralavik.adapter.RecommendAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.PopBean;
import com.bralavik.utils.MathUtil;
import com.utils.CommodityImageHelper;
import com.utils.GlideImageLoader;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Handles taps on its own three header views (buyShare, pinPaiJingXuan, limitLayout) through
 * onClick.
 */
public class TodayChoicenessFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private Banner bannerView;
    private LinearLayout bannerBg;
    private MyGridView btnView, gridView;
    private TextView ledName;
    private MyText textView;
    private BannerView bannerLayout;
    private ImageView buyShare, pinPaiJingXuan;
    private FrameLayout limitLayout;
    private TextView saveMoney;
    private RecyclerView goodChoice;
    private CommodityHorizontalAdapter goodChoiceAdapter;
    private Context context;
    private RecommendAdapter recommendAdapter;
    private CommonAdapter<ItemBean> itemsAdapter;
    private CountdownView countdownView;
    /**
     * Backs recommendAdapter. initView declares a local RecyclerView with the same name, which is
     * why the adapter is built with this.recommendList.
     */
    private List<ItemBean> recommendList = new ArrayList<>();
    /**
     * Backs the "for you" grid. A refresh replaces it with the first page from getmain, and each
     * load-more appends the page from api/items to it.
     */
    private List<ItemBean> itemsList = new ArrayList<>();
    /**
     * Entries of the large carousel. Click and page-change positions index into this list, so it
     * must stay in the same order as the picture list passed to setBannerData.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    private List<TopBtnBean> btnList = new ArrayList<>();
    /**
     * Image URLs of the small carousel, filled in the same order as mainBannerList so that a click
     * index maps back to its entry.
     */
    private List<String> bannerLists = new ArrayList<>();
    private List<MainBannerBean> mainBannerList = new ArrayList<>();
    /**
     * 为你优选页码
     */
    private int pageIndex = 2;
    /**
     * Backs goodChoiceAdapter; its tap handler reads item_id by adapter position from this list.
     */
    private List<ItemBean> goodChoiceList = new ArrayList<>();
    private CommonAdapter<TopBtnBean> btnAdapter;
    /**
     * Replaced on every pop response. The dismiss handlers go through this field, so they act on
     * whichever dialog was created last.
     */
    private CustomDialog adDialog;

    /**
     * Static self-reference, set in initView so other code can reach this fragment. The lint
     * warning is suppressed, and nothing here ever clears the field.
     */
    @SuppressLint("StaticFieldLeak")
    public static TodayChoicenessFragment todayChoicenessFragment;

    @Override
    public void initView() {
        todayChoicenessFragment = this;
        context = getActivity();
        refreshLayout = findView(R.id.refresh_layout);
        bannerView = findView(R.id.bannerView);
        // Sizes the large carousel to the full screen width and half that height, e.g. a 1080 px
        // wide screen gives 1080 x 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerView.getLayoutParams());
        layoutParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        layoutParams.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        bannerView.setLayoutParams(layoutParams);

        bannerBg = findView(R.id.bannerBg);
        btnView = findView(R.id.tao_shop_btn);
        // Kept non-focusable so that filling it with data does not move focus to it. The same
        // applies to the other lists below.
        btnView.setFocusable(false);
        ledName = findView(R.id.led_name);
        textView = findView(R.id.led_text);
        bannerLayout = findView(R.id.banner_layout);
        buyShare = findView(R.id.buy_share);
        pinPaiJingXuan = findView(R.id.pinpaijingxuan);
        limitLayout = findView(R.id.limit_layout);
        saveMoney = findView(R.id.save_money);
        goodChoice = findView(R.id.good_choice);
        // A grid with a span count of 1 lays the featured items out as a single vertical column.
        goodChoice.setLayoutManager(new GridLayoutManager(context, 1));
        goodChoice.setFocusable(false);
        // This local shadows the recommendList field. Only the view is configured here, and the
        // data still comes from the field.
        RecyclerView recommendList = findView(R.id.recommend_list);
        recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendList.setFocusable(false);
        gridView = findView(R.id.like_list);
        gridView.setFocusable(false);
        countdownView = findView(R.id.count_down_view);

        recommendAdapter = new RecommendAdapter(this.recommendList);
        recommendList.setAdapter(recommendAdapter);
        // Binds each ItemBean of itemsList into the item_commodity_grid_s layout: image, typed
        // title, prices, sales, coupon and rebate.
        itemsAdapter = new CommonAdapter<ItemBean>((Context) getActivity(), this.itemsList, R.layout.item_commodity_grid_s) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder helper, ItemBean item) {
                // The image view id comes from the base library's R class, not the app's.
                Glide.with((Context) TodayChoicenessFragment.this.context).load(item.getMaster_image()).into((ImageView) helper.getView(com.bralevo.lib.R.id.image_view));
                ((TextView) helper.getView(R.id.title_text)).setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(TodayChoicenessFragment.this.context, item.getItem_type(), item.getTitle()));
                helper.setText(R.id.now_price, "￥" + item.getEnd_price());
                TextView oldPrice = (TextView) helper.getView(R.id.old_price);
                // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
                // strike-through.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The crossed-out old price is labelled with the type name from TaoShopHelper
                // followed by "价", e.g. name + "价￥" + old price.
                oldPrice.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(item.getItem_type()) + "价￥" + item.getOld_price());
                String str = "已售" + item.getSales();
                helper.setText(R.id.sales_text, str);
                helper.setText(R.id.coupon_price, "¥" + item.getCoupon_price());
                helper.setText(R.id.fan_price, "返¥" + item.getMy_defbalacne());
                TextView upgradePrice = (TextView) helper.getView(R.id.shengjifan_price);
                // The upgrade-rebate line appears only when is_up_mem is non-zero; 0 hides it with
                // GONE so it takes no space.
                if (item.getIs_up_mem() == 0) {
                    upgradePrice.setVisibility(View.GONE);
                } else {
                    upgradePrice.setVisibility(View.VISIBLE);
                    upgradePrice.setText("升级返还¥" + item.getMy_membalacne());
                }

            }
        };
        gridView.setAdapter(itemsAdapter);
        // Called last because setListener registers on recommendAdapter and gridView, which must
        // already exist.
        setListener();
    }

    private void initRefresh() {
        // Starts the first load. initData never requests directly, so the first getmain and pop
        // calls come from the refresh listener set below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // A refresh resets paging and reloads both the main data and the pop-up ad, so
                // every pull-to-refresh can show the ad dialog again.
                pageIndex = 2;
                requestGetMain();
                requestPop();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so after a refresh the first load-more asks for
                // page 3, then 4, and so on.
                pageIndex++;
                requestLikeData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume restarts both carousels. onStop pauses the small one and onPause stops autoplay
        // of the large one.
        bannerLayout.startImageCycle();
        bannerView.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerLayout.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopAutoPlay();
    }


    private void setListener() {
        buyShare.setOnClickListener(this);
        pinPaiJingXuan.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes itemsList directly, which relies on the grid adapter
                // showing itemsList in its order.
                toCommodityDetail(itemsList.get(position).getItem_id());
            }
        });
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toCommodityDetail(recommendList.get(position).getItem_id());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The headline label is the app_name string from a library's resource class followed by
        // "头条".
        ledName.setText(getString(com.jd.jdsdk.R.string.app_name) + "头条");
        initBtnAdapter();
        setGoodChoiceAdapter();
        // Counts down the milliseconds left until the next local midnight; see getCountDownNum.
        countdownView.start(getCountDownNum()); // 开始倒计

        initRefresh();
    }

    private void initBtnAdapter() {
        // Binding happens in the three-argument convert after calling super. The two-argument
        // override is left empty.
        btnAdapter = new CommonAdapter<TopBtnBean>(context, btnList, R.layout.item_btn, true) {

            @Override
            public void convert(ViewHolder helper, TopBtnBean item, int position) {
                super.convert(helper, item, position);
                ImageView itemBtnImage = helper.getView(R.id.item_btn_image);
                Glide.with((Context) TodayChoicenessFragment.this.context).load(item.getBtn_img()).into(itemBtnImage);
                helper.setText(R.id.item_btn_name, item.getBtn_label());
            }

            @Override
            public void convert(ViewHolder helper, TopBtnBean item) {
            }
        };
        btnView.setAdapter(btnAdapter);
        btnView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the button's click_class. A class not listed in the switch does
                // nothing.
                String click_class = btnList.get(position).getClick_class();
                String label = btnList.get(position).getBtn_label();
                String cid = "";
                switch (click_class) {
                    case "view":
                        Intent intent = new Intent(context, CommodityGridActivity.class);
                        // For "view", the grid screen gets only the buttons whose click_param
                        // starts with "itemlist", plus the index of this label within that
                        // filtered list, or 0 if the label is absent.
                        List<TopBtnBean> list = new ArrayList<>();
                        list.clear();
                        list.addAll(getBtnList(btnList));
                        intent.putExtra("list", (Serializable) list);
                        intent.putExtra("position", getPosition(btnList.get(position).getBtn_label(), list));
                        // The value is the text after the first '#', e.g. "itemlist_class#12"
                        // sends cid "12" and "itemlist_tag#new" sends tag "new". A parameter with
                        // the prefix but no '#' throws ArrayIndexOutOfBoundsException.
                        if (btnList.get(position).getClick_param().startsWith("itemlist_class")) {
                            cid = btnList.get(position).getClick_param().split("#")[1];
                            intent.putExtra("cid", cid);
                        } else if (btnList.get(position).getClick_param().startsWith("itemlist_tag")) {
                            cid = btnList.get(position).getClick_param().split("#")[1];
                            intent.putExtra("tag", cid);
                        }
                        // The tag value is also stored in cid, so a tag of "0", "99" or "100"
                        // turns the sub-tab flag on just like a class id would. Any other value,
                        // including an empty one, sends "no".
                        if ("0".equals(cid) || "99".equals(cid) || "100".equals(cid)) {
                            intent.putExtra("isShowSubTab", "yes");
                        } else {
                            intent.putExtra("isShowSubTab", "no");
                        }
                        startActivity(intent);
                        break;
                    case "url":
                    case "webview":
                        String clickUrl = btnList.get(position).getClick_url();
                        if (!TextUtils.isEmpty(clickUrl)) {
                            TaoShopHelper.INSTANCE.openWebView(context, label, clickUrl);
                        }
                        break;
                    case "systemurl":
                        String url = btnList.get(position).getClick_url();
                        if (!TextUtils.isEmpty(url)) {
                            TaoShopHelper.INSTANCE.openSystemWebView(context, url);
                        }
                        break;
                    case "signday":
                        requestSignDay();
                        break;
                    case "douquan":
                        AtyShakeCoupon.Companion.start(context, "show");
                        break;
                    case "vip":
                        Intent openMember = new Intent(context, OpenMemberActivity.class);
                        startActivity(openMember);
                        break;
                    case "share":
                        // The share page gets the "rcode" preference, or "" when it was never
                        // stored.
                        AtyContainer.Companion.startFgt(context, FgtShare.Companion.newInstance(PreferenceUtils.getPrefString(context, "rcode", "")));
                        break;
                }
            }
        });
    }

    private void setGoodChoiceAdapter() {
        // Featured items are shown horizontally by CommodityHorizontalAdapter; a tap opens the
        // detail screen for that item_id.
        goodChoiceAdapter = new CommodityHorizontalAdapter(goodChoiceList);
        goodChoice.setAdapter(goodChoiceAdapter);
        goodChoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", goodChoiceList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 首页
     */
    private void requestGetMain() {
        // POSTs to api/getmain with no parameters. The diy4 and diy5 resource strings are passed
        // through to HttpUtils as they are.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/getmain", null, context,
                GetMainBean.class, new INetListenner() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        if (iBaseModel instanceof HttpResultNew) {
                            HttpResultNew commondBean = (HttpResultNew) iBaseModel;
                            // Only results with what == 1 are handled. The spinners are stopped
                            // before errcode is checked, so an error response also ends refresh
                            // and load-more.
                            if (commondBean.what == 1) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                if (commondBean.getErrcode() == 200) {
                                    if (commondBean.getData() != null) {
                                        // Sections are applied in order: carousel, buttons,
                                        // headline, small carousel, savings, featured,
                                        // recommended, for-you. An exception in one stops the
                                        // rest, leaving earlier sections updated and later ones
                                        // unchanged.
                                        try {
                                            GetMainBean getMainBean = (GetMainBean) commondBean.getData();
                                            bannerList.clear();
                                            bannerList.addAll(getMainBean.getBanner());
                                            //轮播
                                            List<String> bannerPicList = new ArrayList<>();
                                            // Pictures are gathered in bannerList order so that
                                            // carousel positions line up with bannerList indices.
                                            if (bannerList != null && bannerList.size() > 0) {
                                                for (BannerBean bean : bannerList) {
                                                    bannerPicList.add(bean.getPic());
                                                }
                                            }
                                            // With no banner entries, setBannerData is skipped and
                                            // the large carousel is not reconfigured.
                                            if (bannerPicList.size() > 0) {
                                                setBannerData(bannerPicList);
                                            }
                                            //按钮
                                            btnList.clear();
                                            if (getMainBean.getTop_btn() != null && getMainBean.getTop_btn().size() > 0) {
                                                btnList.addAll(getMainBean.getTop_btn());
                                                btnAdapter.notifyDataSetChanged();
                                            }
                                            // 头条
                                            textView.setText(getMainBean.getLed());
                                            // MyText needs the window manager before scrolling. If
                                            // the fragment is detached when the response arrives,
                                            // requireNonNull throws and the catch below skips the
                                            // remaining sections.
                                            textView.init(Objects.requireNonNull(getActivity()).getWindowManager());
                                            textView.startScroll();
                                            //小轮播
                                            mainBannerList.clear();
                                            bannerLists.clear();
                                            // getMain_banner must not be null here, since
                                            // addAll(null) throws and aborts the rest of the
                                            // update.
                                            mainBannerList.addAll(getMainBean.getMain_banner());
                                            if (mainBannerList != null && mainBannerList.size() > 0) {
                                                for (int i = 0; i < mainBannerList.size(); i++) {
                                                    bannerLists.add(mainBannerList.get(i).getImg());
                                                }
                                                bannerLayout.setImageResources(bannerLists, new BannerView.PagerBannersListener() {
                                                    @Override
                                                    public void onImageClick(int index, View imageView) {
                                                        String label = mainBannerList.get(index).getLabel();
                                                        int click_type;
                                                        String click_class = mainBannerList.get(index).getClick_class();
                                                        String click_param = mainBannerList.get(index).getClick_param();
                                                        // Maps click_class to a number: view 0, url 1,
                                                        // webview 2, systemurl 3, anything else -1, which
                                                        // the second switch ignores.
                                                        switch (click_class) {
                                                            case "view":
                                                                click_type = 0;
                                                                break;
                                                            case "url":
                                                                click_type = 1;
                                                                break;
                                                            case "webview":
                                                                click_type = 2;
                                                                break;
                                                            case "systemurl":
                                                                click_type = 3;
                                                                break;
                                                            default:
                                                                click_type = -1;
                                                                break;
                                                        }
                                                        switch (click_type) {
                                                            case 0:
                                                                // For view entries the parameter prefix picks the
                                                                // target, e.g. "itemdetail#5566" opens detail for
                                                                // item_id "5566", and "itemlist_class#3" opens the
                                                                // grid with cid "3" and an empty tag.
                                                                if (click_param.startsWith("itemlist_class")) {
                                                                    toCommodityGrid(label, "", click_param.split("#")[1]);
                                                                } else if (click_param.startsWith("itemdetail")) {
                                                                    toCommodityDetail(click_param.split("#")[1]);
                                                                } else if(click_param.startsWith("itemlist_tag")){
                                                                    toCommodityGrid(label, click_param.split("#")[1], "");
                                                                }
                                                                break;
                                                            case 1:
                                                            // url and webview both open the in-app web view
                                                            // titled with the label; systemurl hands the link to
                                                            // the system browser. Empty links are ignored.
                                                            case 2:
                                                                if (!TextUtils.isEmpty(click_param)) {
                                                                    TaoShopHelper.INSTANCE.openWebView(context, label, click_param);
                                                                }
                                                                break;
                                                            case 3:
                                                                if (!TextUtils.isEmpty(click_param)) {
                                                                    TaoShopHelper.INSTANCE.openSystemWebView(context, click_param);
                                                                }
                                                                break;
                                                        }
                                                    }
                                                });
                                                bannerLayout.startImageCycle(); //开始轮播
                                            }
                                            //今日省钱
                                            saveMoney.setText("" + MathUtil.transformationDouble(getMainBean.getAll_save_money()));
                                            //精选商品
                                            goodChoiceList.clear();
                                            // Unlike the for-you list, getGood_item and
                                            // getRecommend_items are not null-checked; a null list
                                            // throws and skips the remaining sections.
                                            if (getMainBean.getGood_item().size() > 0) {
                                                goodChoiceList.addAll(getMainBean.getGood_item());
                                                goodChoiceAdapter.notifyDataSetChanged();
                                            }
                                            //推荐列表
                                            recommendList.clear();
                                            if (getMainBean.getRecommend_items().size() > 0) {
                                                recommendList.addAll(getMainBean.getRecommend_items());
                                                recommendAdapter.notifyDataSetChanged();
                                            }

                                            //为你优选
                                            itemsList.clear();
                                            if (getMainBean.getItems() != null && getMainBean.getItems().size() > 0) {
                                                itemsList.addAll(getMainBean.getItems());
                                                itemsAdapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    ToastUtil.show(commondBean.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);

    }

    /**
     * 为你优选
     */
    private void requestLikeData() {
        // Queries the whole catalogue (cid "0", empty query, tag and sort) 10 items at a time, at
        // page pageIndex.
        HashMap<String, String> map = new HashMap<>();
        map.put("q", "");
        map.put("sort_field", "");
        map.put("sort_direction", "");
        map.put("cid", "0");
        map.put("pagesize", "10");
        map.put("page", String.valueOf(pageIndex));
        map.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/items", map, context, ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew commondBean = (HttpResultNew) iBaseModel;
                    if (commondBean.what == 1) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (commondBean.getErrcode() == 200) {
                            if (commondBean.getData() != null) {
                                ItemsBean itemsBean = (ItemsBean) commondBean.getData();
                                // Results are appended without de-duplication, and the adapter is
                                // notified even when the page carried no items.
                                if (itemsBean.getItem() != null) {
                                    itemsList.addAll(itemsBean.getItem());
                                }
                                itemsAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Server errors are shown as a short toast with the response message.
                            ToastHelper.INSTANCE.shortToast(context, commondBean.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }


    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_today_choiceness_layout;
    }

    @Override
    public void onActivityFragmentResult(String requestCode) {

    }

    @Override
    public void onClick(View v) {
        // This opens the grid with the full, unfiltered btnList at position 0, unlike the "view"
        // button path, which filters the list. The cast works because btnList is an ArrayList.
        if (v == buyShare) {
            try {
                Intent intent = new Intent(context, CommodityGridActivity.class);
                intent.putExtra("list", (Serializable) btnList);
                intent.putExtra("position", 0);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v == pinPaiJingXuan) {
            // Brand picks are shown as the grid filtered by the tag "brand" with an empty cid.
            toCommodityGrid("品牌精选", "brand", "");
        }
        if (v == limitLayout) {
            Intent intent = new Intent(context, LimitSaleActivity.class);
            startActivity(intent);
        }
    }


    /**
     * 签到接口
     */
    public void requestSignDay() {
        // Sends the cached account and password to need3/signday and toasts the server's errmsg,
        // whether or not sign-in succeeded.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need3/signday", map, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                ToastHelper.INSTANCE.shortToast(context, result.errmsg);
            }
        });
    }

    /**
     * @return 倒计时
     */
    public long getCountDownNum() {
        // Moves to the next day and zeroes the time to get the coming local midnight, then
        // subtracts now. At 22:30:00 the result is 5,400,000 ms, i.e. 1.5 hours.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.add(Calendar.DAY_OF_YEAR, 1);
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        long result = currentCalendar.getTimeInMillis();
        long nowTimeTimestamp = System.currentTimeMillis();
        return (result - nowTimeTimestamp);
    }

    /**
     * 首页广告
     */
    private void requestPop() {
        // POSTs to api/pop with no parameters. Every successful response shows the ad dialog, and
        // a non-empty clipboard field is also copied to the system clipboard.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/pop", null, context,
                PopBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel iBaseModel) {
                        if (iBaseModel instanceof HttpResultNew) {
                            HttpResultNew commondBean = (HttpResultNew) iBaseModel;
                            if (commondBean.what == 1) {
                                if (commondBean.getErrcode() == 200) {
                                    if (commondBean.getData() != null) {
                                        PopBean popBean = (PopBean) commondBean.getData();
                                        adDialog(popBean);

                                        if (!TextUtils.isEmpty(popBean.getClipboard())) {
                                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboardManager.setText(popBean.getClipboard());
                                        }

                                    }
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    private void adDialog(PopBean popBean) {
        // A new dialog is created and shown before its views are filled. A pop_mode of "0" shows
        // the text layout, and any other value shows the image layout.
        adDialog = new CustomDialog(context, R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        adDialog.show();
        ImageView adImages = adDialog.getView(R.id.ad_image);
        LinearLayout adText = adDialog.getView(R.id.ad_text);
        LinearLayout adImageLayout = adDialog.getView(R.id.ad_image_layout);
        adDialog.setText(R.id.ad_content, popBean.getContent());
        if ("0".equals(popBean.getPop_mode())) {
            adImageLayout.setVisibility(View.GONE);
            adText.setVisibility(View.VISIBLE);
            adDialog.setOnItemClickListener(R.id.ad_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    String url = popBean.getUrl();
                    // url_mode "0" opens the in-app web view, "1" opens the system browser, and
                    // "2" opens the tag grid from click_param. Any other value only dismisses the
                    // dialog.
                    if ("0".equals(popBean.getUrl_mode())) {
                        // 正常浏览器
                        if (!TextUtils.isEmpty(url)) {
                            TaoShopHelper.INSTANCE.openWebView(context, "", url);
                        }
                    } else if ("1".equals(popBean.getUrl_mode())) {
                        // 系统浏览器
                        if (!TextUtils.isEmpty(url)) {
                            TaoShopHelper.INSTANCE.openSystemWebView(context, url);
                        }
                    } else if ("2".equals(popBean.getUrl_mode())) {
                        // Only an itemlist_tag parameter is acted on here; the value after '#'
                        // becomes the grid's tag and the ad label its title.
                        if (popBean.getClick_param().startsWith("itemlist_tag")) {
                            toCommodityGrid(popBean.getLabel(), popBean.getClick_param().split("#")[1], "");
                        }
                    }
                }
            });
        } else {
            //图片
            adImageLayout.setVisibility(View.VISIBLE);
            // Alpha 0 makes the image layout's own background invisible, so only the loaded
            // picture shows.
            adImageLayout.getBackground().setAlpha(0);
            adText.setVisibility(View.GONE);
            Glide.with(context).load(popBean.getPic()).into(adImages);
            adDialog.setOnItemClickListener(R.id.ad_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    String url = popBean.getUrl();
                    // Same routing as the text-mode confirm button, but triggered by tapping the
                    // picture itself.
                    if ("0".equals(popBean.getUrl_mode())) {
                        // 正常浏览器
                        if (!TextUtils.isEmpty(url)) {
                            TaoShopHelper.INSTANCE.openWebView(context, "", url);
                        }
                    } else if ("1".equals(popBean.getUrl_mode())) {
                        // 系统浏览器
                        if (!TextUtils.isEmpty(url)) {
                            TaoShopHelper.INSTANCE.openSystemWebView(context, url);
                        }
                    } else if ("2".equals(popBean.getUrl_mode())) {
                        if (popBean.getClick_param().startsWith("itemlist_tag")) {
                            toCommodityGrid(popBean.getLabel(), popBean.getClick_param().split("#")[1], "");
                        }
                    }
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds new TopBtnBean copies of the buttons whose click_param starts with "itemlist", which
     * covers both class and tag entries. A button with a null click_param throws
     * NullPointerException.
     */
    private List<TopBtnBean> getBtnList(List<TopBtnBean> list) {
        List<TopBtnBean> btnList = new ArrayList<>();
        btnList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClick_param().startsWith("itemlist")) {
                TopBtnBean bean = new TopBtnBean();
                bean.setBtn_label(list.get(i).getBtn_label());
                bean.setBtn_img(list.get(i).getBtn_img());
                bean.setClick_class(list.get(i).getClick_class());
                bean.setClick_url(list.get(i).getClick_url());
                bean.setClick_param(list.get(i).getClick_param());
                btnList.add(bean);
            }
        }
        return btnList;
    }

    /**
     * Returns the first index whose label matches, or 0 when none does, e.g. labels [A, B, C] give
     * 1 for "B" and 0 for "Z".
     */
    private int getPosition(String label, List<TopBtnBean> list) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (label.equals(list.get(i).getBtn_label())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Usually exactly one of tag or cid is non-empty; the other is sent as "".
     */
    private void toCommodityGrid(String title, String tag, String cid) {
        Intent intent = new Intent(context, CommodityGridActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("cid", cid);
        startActivity(intent);
    }

    private void toCommodityDetail(String itemId) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra("item_id", itemId);
        startActivity(intent);
    }

    private void setBannerData(final List<String> list) {
        // The pictures are loaded through GlideImageLoader; style and indicator gravity are passed
        // as raw constants.
        bannerView.setImageLoader(new GlideImageLoader());
        //设置banner样式
        bannerView.setBannerStyle(1);
        bannerView.setImages(list);
        bannerView.setIndicatorGravity(6);

        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Same click routing as the small carousel, reading label, class and parameter
                // from bannerList at the clicked position.
                String label = bannerList.get(position).getLabel();
                //点击事件方式：click_type 0:路由,1/2:webview,3:系统浏览器
                int click_type;
                String click_class = bannerList.get(position).getClick_class();
                String click_param = bannerList.get(position).getClick_param();
                switch (click_class) {
                    case "view":
                        click_type = 0;
                        break;
                    case "url":
                        click_type = 1;
                        break;
                    case "webview":
                        click_type = 2;
                        break;
                    case "systemurl":
                        click_type = 3;
                        break;
                    default:
                        click_type = -1;
                        break;
                }
                switch (click_type) {
                    case 0:
                        if (click_param.startsWith("itemlist_class")) {
                            toCommodityGrid(label, "", click_param.split("#")[1]);
                        } else if (click_param.startsWith("itemdetail")) {
                            toCommodityDetail(click_param.split("#")[1]);
                        } else if(click_param.startsWith("itemlist_tag")){
                            toCommodityGrid(label, click_param.split("#")[1],"");
                        }
                        break;
                    case 1:
                    case 2:
                        if (!TextUtils.isEmpty(click_param)) {
                            TaoShopHelper.INSTANCE.openWebView(context, label, click_param);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(click_param)) {
                            TaoShopHelper.INSTANCE.openSystemWebView(context, click_param);
                        }
                        break;
                }
            }
        });

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page recolors the header with that entry's two colors.
                String start_color = bannerList.get(position).getColor();
                String end_color = bannerList.get(position).getColored();
                setColor(start_color, end_color);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //banner设置方法全部调用完毕时最后调用
        bannerView.start();
        // Applies the first entry's colors right after start so the header is colored before any
        // page change. This needs bannerList to be non-empty, which requestGetMain ensures by
        // calling here only with at least one picture.
        setColor(bannerList.get(0).getColor(), bannerList.get(0).getColored());
    }

    private void setColor(String start_color, String end_color) {
        // An empty color falls back to "#FF6A34", so a page with no colors gets a solid fallback
        // gradient.
        if (TextUtils.isEmpty(start_color)) {
            start_color = "#FF6A34";
        }
        if (TextUtils.isEmpty(end_color)) {
            end_color = "#FF6A34";
        }
        int[] colors = getColor(start_color, end_color);
        try {
            // Each activity update is wrapped separately, so a missing or failing instance in one
            // does not stop the other or the local background.
            MainActivity.mainActivity.setColor("shop", start_color, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TaoZheShopActivity.taoZheShopActivity.setColor(colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A left-to-right gradient from the start color to the end color behind the carousel.
        GradientDrawable mGroupDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        bannerBg.setBackground(mGroupDrawable);
    }

    private int[] getColor(String start, String end) {
        // Strips '#', parses the rest as hex and forces full opacity, e.g. "#FF6A34" becomes
        // 0xFFFF6A34. An eight-digit value above 7FFFFFFF throws NumberFormatException, which
        // setColor does not catch.
        int startColor = Integer.parseInt(start.replace("#", ""), 16) | 0xff000000;
        int endColor = Integer.parseInt(end.replace("#", ""), 16) | 0xff000000;
        // 这里得到一个包含两个int值的一维数组，里面存放的就是这两个颜色值(起始色和终止色)
        int[] result = new int[2];
        result[0] = startColor;
        result[1] = endColor;
        // 将这个一维数组的两个颜色值返回即可
        return result;
    }

    /**
     * Lets other code toggle carousel autoplay. Both methods do nothing until initView has found
     * the banner.
     */
    public void startAutoPlay() {
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    public void stopAutoPlay() {
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }
}
