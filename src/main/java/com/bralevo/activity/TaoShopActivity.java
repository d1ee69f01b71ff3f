/*
 * Drives a shopping home screen: a pull-to-refresh scroll view holds a banner pager, a button
 * grid, a list of images, a product grid and fixed shortcut images, and server responses fill
 * them. Each refresh resets pageIndex to 2 and makes three calls: requestGetMain clears and
 * reloads the backing lists and notifies their adapters, requestPop may show a promotional dialog
 * and copy text to the clipboard, and getType stores the category response in the static type and
 * rebuilds the category popup. Load-more advances pageIndex and appends the next product page
 * through requestData. Banners, buttons, list images and the dialog choose the screen to open from
 * a click_class and click_param pair or a url mode.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.MyListView;
import com.bralevo.activity.view.textview.MyText;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.BannerBean;
import com.bralevo.data.bean.GetMainBean;
import com.bralevo.data.bean.MainBannerBean;
import com.bralevo.data.bean.TopBtnBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.refreshview.XRefreshView;
import com.bralevo.refreshview.XScrollView;
import com.bralevo.solbevel.AtyType;
import com.bralevo.solbevel.common.RequestWrapper;
import com.bralevo.solbevel.common.RequestWrapperKt;
import com.bralevo.solbevel.tao.bean.TypeBean;
import com.dalvorix.hqg.R;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.NewSearchActivity;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.PopBean;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 功能:淘宝商城
 *
 */

public class TaoShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the instance being created, so it always points at the latest one; a
     * static Activity reference triggers the StaticFieldLeak lint check that this annotation
     * silences.
     */
    @SuppressLint("StaticFieldLeak")
    public static TaoShopActivity taoShopActivity;
    /**
     * Title bar from the base library's layout; it hides once the scroll passes 600 px and is the
     * anchor the category popup drops below.
     */
    private FrameLayout titleBar;
    private XRefreshView xRefreshView;
    private XScrollView xScrollView;
    private MyViewPagerBanners banners;                     //轮播图
    private MyGridView btnView;
    private MyListView listView;
    private MyGridView itemsView;
    private ImageView back_top;                             //置顶按钮
    private LinearLayout search_layout;                     //搜索框
    private ImageView taobao;                               //淘宝
    private ImageView tianmao;                              //天猫
    private ImageView jingdong;                             //京东
    private ImageView pinduoduo;                            //拼多多
    private ImageView group_one;                            //栏目标题一
    private ImageView group_two;
    private ImageView group_three;
    private ImageView group_four;
    private ImageView image_group_one;
    private ImageView image_group_two;
    private ImageView image_group_three;
    private ImageView image_group_four;
    private ImageView image_group_five;
    private ImageView image_group_six;
    private ImageView image_group_seven;

    /**
     * Banner entries from the last main-data response; they stay here after the pager is built
     * because the banner click handler looks up click_class and click_param by index in this list.
     */
    private List<BannerBean> bannerList = new ArrayList();          //获取banner
    /**
     * These lists are shared with the adapters built in initData, so responses must change these
     * same instances with clear and addAll rather than reassign them, then notify the adapter.
     */
    private List<TopBtnBean> btnList = new ArrayList();             //按钮集合
    private List<MainBannerBean> listData = new ArrayList();        //按钮下面的图片集合
    private List<ItemBean> itemsList = new ArrayList();             //产品列表
    private List<ItemsBean> recommendList = new ArrayList();        //为你推荐产品
    private CommonAdapter<TopBtnBean> btnAdapter;                   //按钮适配器
    private CommonAdapter<MainBannerBean> listAdapter;              //按钮下面的图片的适配器
    private CommonAdapter<ItemBean> itemsAdapter;                   //产品列表适配器
    private CustomDialog adDialog;                                  //广告弹窗
    /**
     * Page number for load-more; it is reset to 2 on each refresh and incremented before each
     * load-more request, so successive loads ask for pages 3, 4, 5 and so on.
     */
    private int pageIndex = 2;                                      //加载更多的页码
    /**
     * Category grid inside the popup, replaced every time typeWindow builds a new popup.
     */
    RecyclerView rvType;
    /**
     * Null until the first successful category response; the category icon opens nothing until
     * this exists.
     */
    PopupWindow popWin;
    /**
     * Static, so the last successful category response is shared by every instance; typeWindow
     * reads its data list and TypeAdapter checks it before navigating.
     */
    public static TypeBean type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because setListener and initData use the view fields it
        // assigns. getType is requested here directly and also from each pull refresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_shop);
        taoShopActivity = this;
        initView();
        setListener();
        initData();
        getType();
    }

    /**
     * Builds a screen-sized, focusable popup over the category grid from type.getData(); it must
     * only run after type has been set, as getType's success branch does, and each call replaces
     * popWin and rvType.
     */
    private void typeWindow() {
        popWin = new PopupWindow(titleBar,
                ScreenUtility.getInstance().getScreenWidth(), ScreenUtility.getInstance().getScreenHeight());
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        // A non-null background drawable is what lets a focusable PopupWindow close on outside
        // touches and the back key on older platform versions.
        popWin.setBackgroundDrawable(new ColorDrawable());
        // Restores full window opacity on every dismissal, undoing the 0.65 dimming applied when
        // the popup is shown.
        popWin.setOnDismissListener(new TaoShopActivity.poponDismissListener());
        View itemView = View.inflate(this, R.layout.layout_tao_type_popwindow, null);
        rvType = itemView.findViewById(R.id.rv);
        // Four categories per row.
        rvType.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter takes the data list at construction, so the grid shows the categories of the
        // response that triggered this call.
        TypeAdapter btnAdapter = new TypeAdapter(R.layout.item_btn, type.getData());
        rvType.setAdapter(btnAdapter);
        // Tapping the view with id v inside the popup layout dismisses it; the isShowing check
        // makes a second tap do nothing.
        itemView.findViewById(R.id.v).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWin != null && popWin.isShowing()) {
                    popWin.dismiss();
                }
            }
        });
        popWin.setContentView(itemView);


    }


    /**
     * Binds each category's class_name and image into the shared item_btn layout and opens AtyType
     * with that category's cid when the row is tapped.
     */
    class TypeAdapter extends BaseQuickAdapter<TypeBean.DataBean, BaseViewHolder> {

        public TypeAdapter(int layoutResId, @Nullable List<TypeBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TypeBean.DataBean item) {
            helper.setText(R.id.item_btn_name, item.getClass_name());

            ImageView iv = (ImageView) helper.getView(R.id.item_btn_image);
            // The image loads asynchronously through Glide with the view's own context, so binding
            // does not wait on the network.
            Glide.with(iv.getContext()).load(item.getImg()).into(iv);

            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard reads the static type at click time, while item was captured when
                    // the row was bound.
                    if (type != null) {
                        AtyType.Companion.newInstance(TaoShopActivity.this, item.getCid());
                    }
                }
            });
        }
    }

    private void getType() {
        // Fetches the category list from api/classv2 through the Kotlin http builder; each lambda
        // returns null in place of Unit, which Java callers of Kotlin function types may do.
        RequestWrapperKt.http(new Function1<RequestWrapper, Unit>() {
            @Override
            public Unit invoke(RequestWrapper requestWrapper) {
                requestWrapper.setUrl("api/classv2");
                requestWrapper.onSuccess(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        // Parsed with Gson straight into TypeBean; only errcode 200 counts as
                        // success, and any other code shows errmsg as a toast and leaves the
                        // previous type and popup in place.
                        TypeBean data = new Gson().fromJson(s, TypeBean.class);
                        if (data.getErrcode() == 200) {
                            type = data;
                            // The popup is rebuilt only after type is assigned, because typeWindow
                            // reads type.getData().
                            typeWindow();
                        } else {
                            ToastUtil.show(data.getErrmsg());
                        }

                        return null;
                    }
                });
                requestWrapper.onFinish(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Runs when the request ends, after either branch, and only logs.
                        Log.e("淘客分类", "请求结束");
                        return null;
                    }
                });
                return null;
            }
        });
    }


    /**
     * Dims or restores the whole activity window by rewriting its alpha attribute: 0.65 while the
     * category popup is open and 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Dismiss hook for popWin that sets the window alpha back to 1.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1F);
        }
    }

    /**
     * 功能:初始化控件
     */

    private void initView() {
        // Views are looked up once here, and every later method assumes these fields are non-null.
        xRefreshView = (XRefreshView) findView(R.id.tao_shop_refresh);
        titleBar = findViewById(com.bralevo.lib.R.id.title_bar);
        search_layout = (LinearLayout) findView(R.id.tao_shop_search);
        banners = (MyViewPagerBanners) findView(R.id.tao_shop_banner);
        // Forces the banner to full screen width with a 2:1 aspect: a 1080 px wide screen gives a
        // 540 px tall banner. The new params copy the existing ones before the size is
        // overwritten.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(banners.getLayoutParams());
        bannerParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        bannerParams.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        banners.setLayoutParams(bannerParams);
        // Empty listener; taps on banner images are routed by the PagerBannersListener set in
        // requestGetMain.
        banners.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnView = (MyGridView) findView(R.id.tao_shop_btn);
        // Focus is turned off on the nested grids and the list so they do not take focus inside
        // the scroll view.
        btnView.setFocusable(false);
        listView = (MyListView) findView(R.id.tao_shop_list);
        listView.setFocusable(false);
        itemsView = (MyGridView) findView(R.id.tao_shop_items);
        itemsView.setFocusable(false);
        xScrollView = (XScrollView) findView(R.id.tao_shop_scroll);
        back_top = (ImageView) findView(R.id.tao_shop_back_top);
        ImageView iv = (ImageView) findView(R.id.iv_type);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a category response has created popWin; after that it dims
                // the window to 0.65 and drops the popup below the title bar.
                if (popWin != null) {
                    backgroundAlpha(0.65f);
                    popWin.showAsDropDown(titleBar);

                }
            }
        });
        taobao = (ImageView) findView(R.id.image_taobao);
        tianmao = (ImageView) findView(R.id.image_tianmao);
        jingdong = (ImageView) findView(R.id.image_jingdong);
        pinduoduo = (ImageView) findView(R.id.image_pinduoduo);
        group_one = (ImageView) findView(R.id.tao_shop_group_one);
        group_two = (ImageView) findView(R.id.tao_shop_group_two);
        group_three = (ImageView) findView(R.id.tao_shop_group_three);
        group_four = (ImageView) findView(R.id.tao_shop_group_four);
        image_group_one = (ImageView) findView(R.id.image_group_one);
        image_group_two = (ImageView) findView(R.id.image_group_two);
        image_group_three = (ImageView) findView(R.id.image_group_three);
        image_group_four = (ImageView) findView(R.id.image_group_four);
        image_group_five = (ImageView) findView(R.id.image_group_five);
        image_group_six = (ImageView) findView(R.id.image_group_six);
        image_group_seven = (ImageView) findView(R.id.image_group_seven);
    }

    /**
     * 功能:设置监听
     */

    private void setListener() {
        xScrollView.setOnScrollListener(new XScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // One scroll threshold drives two views: past 600 px the back-to-top button
                // appears and the title bar hides, and at 600 or less the reverse happens. For
                // example t = 601 shows the button and t = 600 hides it.
                if (t > 600) {
                    back_top.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                } else {
                    back_top.setVisibility(View.GONE);
                    titleBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(ScrollView view, int scrollState, boolean isFinished) {

            }
        });
        // All these views route to this activity's onClick, which tells them apart by identity.
        search_layout.setOnClickListener(this);
        back_top.setOnClickListener(this);
        taobao.setOnClickListener(this);
        tianmao.setOnClickListener(this);
        jingdong.setOnClickListener(this);
        pinduoduo.setOnClickListener(this);
        image_group_one.setOnClickListener(this);
        image_group_two.setOnClickListener(this);
        image_group_three.setOnClickListener(this);
        image_group_four.setOnClickListener(this);
        image_group_five.setOnClickListener(this);
        image_group_six.setOnClickListener(this);
        image_group_seven.setOnClickListener(this);
        group_one.setOnClickListener(this);
        group_two.setOnClickListener(this);
        group_three.setOnClickListener(this);
        group_four.setOnClickListener(this);
    }

    /**
     * 功能:初始化数据
     */

    private void initData() {
        // Adapters are attached to the still-empty backing lists before initRefresh sets up
        // refreshing, so data from the refresh callbacks always finds an adapter to notify.
        initBtnAdapter();              //初始化按钮adapter
        initListAdapter();             //初始化列表adapter
        initItemsAdapter();            //初始化产品列表adapter
        initRefresh();

        // The seven shortcut images load from fixed remote addresses; onClick decides where each
        // one leads.
        Glide.with(context).load("http://cdn.image.example/201809061014108502.png").into(image_group_one);
        Glide.with(context).load("http://cdn.image.example/201809061014345994.png").into(image_group_two);
        Glide.with(context).load("http://cdn.image.example/201809061014509363.png").into(image_group_three);
        Glide.with(context).load("http://cdn.image.example/201809061015062498.png").into(image_group_four);
        Glide.with(context).load("http://cdn.image.example/201809061022375087.png").into(image_group_five);
        Glide.with(context).load("http://cdn.image.example/201809061022149769.png").into(image_group_six);
        Glide.with(context).load("http://cdn.image.example/201809061022004871.png").into(image_group_seven);

    }

    /**
     * 功能:单击事件
     */
    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by reference. The checks are separate ifs, but the
        // fields are distinct views, so at most one branch fires. The store shortcuts pass
        // CommodityListActivity either a tag or a cid together with a title.
        if (view == taobao) {//淘宝
            Intent intent1 = new Intent(context, CommodityListActivity.class);
            intent1.putExtra("tag", "taobao");
            intent1.putExtra("title", "淘宝");
            startActivity(intent1);
        }
        if (view == tianmao) {//天猫
            Intent intent2 = new Intent(context, CommodityListActivity.class);
            intent2.putExtra("tag", "tmall");
            intent2.putExtra("title", "天猫");
            startActivity(intent2);
        }
        if (view == jingdong) {//京东
            Intent intent3 = new Intent(context, CommodityListActivity.class);
            intent3.putExtra("cid", "99");
            intent3.putExtra("title", "京东");
            startActivity(intent3);
        }
        if (view == pinduoduo) {//拼多多
            Intent intent4 = new Intent(context, CommodityListActivity.class);
            intent4.putExtra("cid", "100");
            intent4.putExtra("title", "拼多多");
            startActivity(intent4);
        }
        if (view == image_group_one) {
            //品牌精选
            Intent intent5 = new Intent(context, CommodityListActivity.class);
            intent5.putExtra("tag", "brand");
            intent5.putExtra("title", "品牌精选");
            startActivity(intent5);
        }
        if (view == image_group_two) {
            //精品推荐
            Intent intent6 = new Intent(context, CommodityListActivity.class);
            intent6.putExtra("tag", "chosen");
            intent6.putExtra("title", "精品推荐");
            startActivity(intent6);
        }
        if (view == image_group_three) {
            //超级人气
            Intent intent7 = new Intent(context, CommodityListActivity.class);
            intent7.putExtra("tag", "tmall");
            intent7.putExtra("title", "超级人气");
            startActivity(intent7);
        }
        if (view == image_group_four) {
            //超划算
            Intent intent8 = new Intent(context, CommodityListActivity.class);
            intent8.putExtra("tag", "popular");
            intent8.putExtra("title", "超划算");
            startActivity(intent8);
        }
        if (view == image_group_five) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "淘抢购");
            // The page address is a fixed prefix followed by the value of the string resource
            // diy4.
            intent.putExtra("url", "http://tk.shop.example/taoshop/rushbuy/app_id/" + getString(R.string.diy4));
            startActivity(intent);
        }
        if (view == image_group_six) {
            Intent intent = new Intent(context, CommodityListActivity.class);
            intent.putExtra("tag", "9k9");
            intent.putExtra("title", "9块9");
            startActivity(intent);
        }
        if (view == image_group_seven) {
            Intent intent = new Intent(context, CommodityListActivity.class);
            intent.putExtra("tag", "today");
            intent.putExtra("title", "今日上新");
            startActivity(intent);
        }
        // The four group headers hand their index, 0 to 3, to setGroupListener.
        if (view == group_one) {
            setGroupListener(0);
        }
        if (view == group_two) {
            setGroupListener(1);
        }
        if (view == group_three) {
            setGroupListener(2);
        }
        if (view == group_four) {
            setGroupListener(3);
        }
        if (view == search_layout) {
            startActivity(new Intent(context, NewSearchActivity.class));
        }
        if (view == back_top) {
            // Scrolls the content to the top; the scroll listener then shows the title bar again
            // and hides this button.
            xScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * Maps a header index to a destination: 0, 1 and 2 open product lists by tag, 3 sends the
     * daily sign-in request, and any other value does nothing.
     */
    private void setGroupListener(int i) {
        switch (i) {
            case 0:
                //9.9包邮
                Intent intent9 = new Intent(context, CommodityListActivity.class);
                intent9.putExtra("tag", "9k9");
                intent9.putExtra("title", "9.9包邮");
                startActivity(intent9);
                break;
            case 1:
                //聚划算
                Intent intent10 = new Intent(context, CommodityListActivity.class);
                intent10.putExtra("tag", "chosen");
                intent10.putExtra("title", "聚划算");
                startActivity(intent10);
                break;
            case 2:
                //排行榜
                Intent intent11 = new Intent(context, CommodityListActivity.class);
                intent11.putExtra("tag", "popular");
                intent11.putExtra("title", "排行榜");
                startActivity(intent11);
                break;
            case 3:
                //每日签到
                requestSignDay();
                break;
        }
    }

    //每日签到
    public void requestSignDay() {
        // Posts the cached account and password to need3/signday and toasts the server's errmsg
        // whatever the outcome, so success and failure text both reach the user through that
        // message.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need3/signday", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下拉刷新
     */

    private void initRefresh() {
        //设置刷新参数
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoRefresh(true);
        //设置刷新监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging and sends all three top-level requests again: main data,
                // the promotional pop and the categories.
                pageIndex = 2;
                requestGetMain();
                requestPop();
                getType();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is advanced before the request, so the first load after a
                // refresh asks for page 3. The tag is always brand, with an empty sort field and
                // ascending direction.
                pageIndex++;
                requestData("brand", "", "asc");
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
     * 功能:初始化按钮adapter
     */

    private void initBtnAdapter() {
        // Each button shows the label and image from its TopBtnBean; the drawing is done in the
        // three-argument convert after the superclass call, and the two-argument overload is left
        // empty.
        btnAdapter = new CommonAdapter<TopBtnBean>(context, btnList, R.layout.item_btn, true) {
            @Override
            public void convert(ViewHolder holder, TopBtnBean item) {

            }

            @Override
            public void convert(ViewHolder holder, TopBtnBean item, int position) {
                super.convert(holder, item, position);
                holder.setImageResource(context, R.id.item_btn_image, item.getBtn_img());
                holder.setText(R.id.item_btn_name, item.getBtn_label());
            }
        };
        btnView.setAdapter(btnAdapter);
        btnView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same routing as the list images and banners: click_class chooses the kind of
                // target and click_param carries its argument.
                String click_class = btnList.get(position).getClick_class();
                String click_param = btnList.get(position).getClick_param();
                Log.i("data===", "===click_class===" + click_class);
                Log.i("data===", "===click_param===" + click_param);
                // For view, click_param must hold a prefix, a '#' and a value, and the text after
                // the first '#' becomes the cid, item_id or tag. For example itemlist_class#12
                // opens the product list with cid 12. A view param with any other prefix opens
                // nothing.
                if (click_class.equals("view")) {
                    if (click_param.startsWith("itemlist_class")) {
                        //跳转分类页面
                        Intent intent = new Intent(context, CommodityListActivity.class);
                        intent.putExtra("title", "产品列表");
                        intent.putExtra("cid", click_param.split("#")[1]);
                        startActivity(intent);
                    } else if (click_param.startsWith("itemdetail")) {
                        //跳转产品详情页面
                        Intent intent = new Intent(context, CommodityDetailActivity.class);
                        intent.putExtra("item_id", click_param.split("#")[1]);
                        startActivity(intent);
                    } else if (click_param.startsWith("itemlist_tag")) {
                        //跳转标签页面
                        Intent intent = new Intent(context, CommodityListActivity.class);
                        // For itemlist_tag the value after '#' serves as both the screen title and
                        // the tag.
                        intent.putExtra("title", click_param.split("#")[1]);
                        intent.putExtra("tag", click_param.split("#")[1]);
                        startActivity(intent);
                    }
                } else if (click_class.equals("url") || click_class.equals("webview")) {
                    // url and webview are handled alike: the literal vipvideo opens
                    // MoviesActivity, and any other value is passed to WebViewActivity as the page
                    // URL.
                    if (click_param.equals("vipvideo")) {
                        //跳转vip视频
                        startActivity(new Intent(TaoShopActivity.this, MoviesActivity.class));
                    } else {
                        //跳转webView
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", click_param);
                        startActivity(intent);
                    }
                } else if (click_class.equals("systemurl")) {
                    //系统调用，直接指向地址
                    Intent intent = new Intent();
                    // systemurl hands the parameter to the system as an ACTION_VIEW intent, so
                    // whichever installed app handles that URI opens it. A click_class not listed
                    // here opens nothing.
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(click_param));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 功能:初始化按钮下面图片的adapter
     */

    private void initListAdapter() {
        // Each row shows only the image from MainBannerBean.getImg(); clicks use the same
        // click_class and click_param routing as the button grid.
        listAdapter = new CommonAdapter<MainBannerBean>(context, listData, R.layout.item_list, true) {
            @Override
            public void convert(ViewHolder holder, MainBannerBean item) {

            }

            @Override
            public void convert(ViewHolder holder, MainBannerBean item, int position) {
                super.convert(holder, item, position);
                holder.setImageResource(context, R.id.item_list_image, item.getImg());

            }
        };
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, and it matches the shown row because the
                // adapter renders this same list.
                String click_class = listData.get(position).getClick_class();
                String click_param = listData.get(position).getClick_param();
                Log.i("data===", "===click_class===" + click_class);
                Log.i("data===", "===click_param===" + click_param);
                if (click_class.equals("view")) {
                    if (click_param.startsWith("itemlist_class")) {
                        //跳转分类页面
                        Intent intent = new Intent(context, CommodityListActivity.class);
                        intent.putExtra("title", "产品列表");
                        intent.putExtra("cid", click_param.split("#")[1]);
                        startActivity(intent);
                    } else if (click_param.startsWith("itemdetail")) {
                        //跳转产品详情页面
                        Intent intent = new Intent(context, CommodityDetailActivity.class);
                        intent.putExtra("item_id", click_param.split("#")[1]);
                        startActivity(intent);
                    } else if (click_param.startsWith("itemlist_tag")) {
                        //跳转标签页面
                        Intent intent = new Intent(context, CommodityListActivity.class);
                        intent.putExtra("title", click_param.split("#")[1]);
                        intent.putExtra("tag", click_param.split("#")[1]);
                        startActivity(intent);
                    }
                } else if (click_class.equals("url") || click_class.equals("webview")) {
                    if (click_param.equals("vipvideo")) {
                        //跳转vip视频
                        startActivity(new Intent(TaoShopActivity.this, MoviesActivity.class));
                    } else {
                        //跳转webView
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", click_param);
                        startActivity(intent);
                    }
                } else if (click_class.equals("systemurl")) {
                    //系统调用，直接指向地址
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(click_param));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 功能:初始化产品列表adapter
     */

    private void initItemsAdapter() {
        // Product cards show the image, title, shop badge, coupon, sales, final and original
        // prices, the rebate and an optional upgrade rebate.
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, R.layout.item_goods_tao, true) {
            @Override
            public void convert(ViewHolder holder, ItemBean item) {

            }

            @Override
            public void convert(ViewHolder holder, ItemBean item, int position) {
                super.convert(holder, item, position);
                holder.setImageResource(context, R.id.goods_image, item.getMaster_image());
                holder.setText(R.id.goods_title, item.getTitle());
                // item_type picks the shop badge for "0" to "4"; any other value, null included,
                // gets the same badge as "0", because the literal-first equals calls return false
                // rather than throw on null.
                if ("0".equals(item.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_tao);
                } else if ("1".equals(item.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_cat);
                } else if ("2".equals(item.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_jd);
                } else if ("3".equals(item.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_pdd);
                } else if ("4".equals(item.getItem_type())) {
                    holder.setImageResource(R.id.shop_icon, R.mipmap.goods_mogujie);
                } else {
                    holder.setImageResource(R.id.shop_icon, R.drawable.shop_tao);
                }
                holder.setText(R.id.coupon_price, "¥" + item.getCoupon_price());
                holder.setText(R.id.sales_number, "已售  " + item.getSales());
                holder.setText(R.id.now_price, "¥ " + item.getEnd_price() + " 元");
                TextView old = (TextView) holder.getView(R.id.old_price);
                // setFlags replaces the paint flags with strike-through plus anti-aliasing, so the
                // original price is drawn crossed out.
                old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                old.setText("¥ " + item.getOld_price());
                holder.setText(R.id.fan_price, "返¥" + item.getMy_defbalacne());
                TextView fan = (TextView) holder.getView(R.id.shengjifan_price);
                // An is_up_mem of 0 hides the upgrade rebate; any other value shows it with the
                // member amount.
                if (item.getIs_up_mem() == 0) {
                    fan.setVisibility(View.GONE);
                } else {
                    fan.setVisibility(View.VISIBLE);
                    fan.setText("升级返还¥" + item.getMy_membalacne());
                }
            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped product by its item_id, indexing the same
                // list the adapter renders, including pages appended by load-more.
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id", itemsList.get(position).getItem_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 功能:广告弹窗
     */

    private void adDialog(final PopBean popBean) {
        // The dialog is shown before its views are fetched and set up. A pop_mode of "0" selects a
        // text dialog with cancel and confirm; any other value selects an image dialog whose image
        // is the link and which has its own close button.
        adDialog = new CustomDialog(context, R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        adDialog.show();
        ImageView ad_image = (ImageView) adDialog.getView(R.id.ad_image);
        LinearLayout ad_text = (LinearLayout) adDialog.getView(R.id.ad_text);
        LinearLayout ad_image_layout = (LinearLayout) adDialog.getView(R.id.ad_image_layout);
        LinearLayout ad_root = (LinearLayout) adDialog.getView(R.id.ad_root);
        adDialog.setText(R.id.ad_content, popBean.getContent());
        if ("0".equals(popBean.getPop_mode())) {
            ad_image_layout.setVisibility(View.GONE);
            ad_text.setVisibility(View.VISIBLE);
            adDialog.setOnItemClickListener(R.id.ad_cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
            adDialog.setOnItemClickListener(R.id.ad_confirm, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm dismisses first and then navigates only when url is non-empty:
                    // url_mode "0" opens it in WebViewActivity, "1" hands it to the system as
                    // ACTION_VIEW, and "2" ignores url and opens a tag list from click_param.
                    // Other modes just close the dialog.
                    adDialog.dismiss();
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            //跳转webView
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            //系统调用，直接指向地址
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            // Mode 2 needs click_param to start with itemlist_tag and carry a
                            // value after '#'; that value becomes both title and tag. Any other
                            // click_param only closes the dialog.
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                //跳转标签页面
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        } else {
            ad_image_layout.setVisibility(View.VISIBLE);
            // The image layout's background alpha is set to 0, so only the loaded picture shows.
            ad_image_layout.getBackground().setAlpha(0);
            ad_text.setVisibility(View.GONE);
            Glide.with(this.context).load(popBean.getPic()).into(ad_image);
            adDialog.setOnItemClickListener(R.id.ad_image, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same url_mode routing as the confirm button of the text dialog.
                    adDialog.dismiss();
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            //跳转webView
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            //系统调用，直接指向地址
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                //跳转标签页面
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            // Close only dismisses, with no navigation.
            adDialog.setOnItemClickListener(R.id.ad_close, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                }
            });
        }
    }

    /**
     * 功能:请求淘宝商城初始数据
     */
    private void requestGetMain() {
        // Posts DataDao.GET_MAIN with the diy4 and diy5 string resources and expects a GetMainBean
        // in the parsed result.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.GET_MAIN, null, this, GetMainBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel data) {
                // The refresh indicator is completed before any checks, so it stops on failure
                // too.
                xRefreshView.completeRefresh();
                if (data instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) data;
                    // Only what == 1 with errcode 200 and non-null data updates the screen; an
                    // errcode other than 200 is shown as a toast, and any what other than 1 is
                    // ignored without a message.
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                //获取banner
                                GetMainBean getMainBean = (GetMainBean) hrn.getData();
                                // The list is cleared and refilled in place because the banner
                                // click handler below indexes bannerList by the tapped position.
                                bannerList.clear();
                                bannerList.addAll(getMainBean.getBanner());
                                List<String> list = new ArrayList<String>();
                                if (bannerList != null && bannerList.size() > 0) {
                                    for (BannerBean b : bannerList) {
                                        list.add(b.getPic());
                                    }
                                }
                                //设置banner
                                if (list.size() != 0) {
                                    // The pager gets only the picture addresses and reports the
                                    // tapped index, which is mapped back to the same BannerBean
                                    // for routing.
                                    banners.setImageResources(list, new MyViewPagerBanners.PagerBannersListener() {
                                        @Override
                                        public void onImageClick(int i, View imageView) {
                                            String click_class = bannerList.get(i).getClick_class();
                                            String click_param = bannerList.get(i).getClick_param();
                                            if (click_class.equals("view")) {
                                                if (click_param.startsWith("itemlist_class")) {
                                                    //跳转分类页面
                                                    Intent intent = new Intent(context, CommodityListActivity.class);
                                                    intent.putExtra("title", "产品列表");
                                                    intent.putExtra("cid", click_param.split("#")[1]);
                                                    startActivity(intent);
                                                } else if (click_param.startsWith("itemdetail")) {
                                                    //跳转产品详情页面
                                                    Intent intent = new Intent(context, CommodityDetailActivity.class);
                                                    intent.putExtra("item_id", click_param.split("#")[1]);
                                                    startActivity(intent);
                                                } else if (click_param.startsWith("itemlist_tag")) {
                                                    //跳转标签页面
                                                    Intent intent = new Intent(context, CommodityListActivity.class);
                                                    intent.putExtra("title", click_param.split("#")[1]);
                                                    intent.putExtra("tag", click_param.split("#")[1]);
                                                    startActivity(intent);
                                                }
                                            } else if (click_class.equals("url") || click_class.equals("webview")) {
                                                if (click_param.equals("vipvideo")) {
                                                    //跳转vip视频
                                                    startActivity(new Intent(context, MoviesActivity.class));
                                                } else {
                                                    //跳转webView
                                                    Intent intent = new Intent(context, WebViewActivity.class);
                                                    intent.putExtra("url", click_param);
                                                    startActivity(intent);
                                                }
                                            } else if (click_class.equals("systemurl")) {
                                                //系统调用，直接指向地址
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                intent.setData(Uri.parse(click_param));
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Cycling starts only when at least one picture arrived.
                                    banners.startImageCycle();
                                }
                                // Each section list is cleared before refilling, so a refresh
                                // replaces entries rather than appending; the adapter is notified
                                // after new entries are added.
                                btnList.clear();
                                //获取按钮数据数据
                                if (getMainBean.getTop_btn() != null && getMainBean.getTop_btn().size() > 0) {
                                    btnList.addAll(getMainBean.getTop_btn());
                                    btnAdapter.notifyDataSetChanged();
                                }
                                listData.clear();
                                //获取按钮下面的图片数据
                                if (getMainBean.getMain_banner() != null && getMainBean.getMain_banner().size() > 0) {
                                    listData.addAll(getMainBean.getMain_banner());
                                    listAdapter.notifyDataSetChanged();
                                }
                                // Clearing itemsList here also drops any pages appended by
                                // load-more, in step with the pageIndex reset in onRefresh.
                                itemsList.clear();
                                //获取产品列表
                                if (getMainBean.getItems() != null && getMainBean.getItems().size() > 0) {
                                    itemsList.addAll(getMainBean.getItems());
                                    itemsAdapter.notifyDataSetChanged();
                                }
                                MyText myText = (MyText) findView(R.id.tv_led);
                                // A non-empty led string shows the scrolling text view, which is
                                // set up with the window manager before scrolling starts;
                                // otherwise the view is hidden.
                                if (getMainBean.led != null && !TextUtils.isEmpty(getMainBean.led)) {
                                    myText.setVisibility(View.VISIBLE);
                                    myText.setText(getMainBean.led);
                                    myText.init(getWindowManager());
                                    myText.startScroll();
                                } else {
                                    myText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // The error text comes from getMsg on the result and is shown as a
                            // short toast.
                            String errmsg = hrn.getMsg();
                            Toast.makeText(TaoShopActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 功能:请求淘宝商城弹层数据
     */
    private void requestPop() {
        // Posts DataDao.POP; any successful response with non-null data opens the ad dialog, so it
        // can appear on every refresh.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.POP, null, this, PopBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel data) {
                if (data instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) data;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                //获取弹窗的数据
                                PopBean popBean = (PopBean) hrn.getData();
                                adDialog(popBean);
                                // Non-empty clipboard text from the response is written to the
                                // system clipboard and replaces whatever was there.
                                if (!TextUtils.isEmpty(popBean.getClipboard())) {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(popBean.getClipboard());
                                }
                            }
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * Lets callers start a refresh; the null check covers calls made before initView has bound the
     * view.
     */
    public void refreshData() {
        if (xRefreshView != null)
            xRefreshView.startRefresh();
    }

    /**
     * 功能:请求产品列表数据
     */
    private void requestData(String tag, String sort_field, String sort_direction) {
        // Builds the product query with empty search text, cid "0", page size 10 and the current
        // pageIndex as page, plus the given tag and sort arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("q", "");
        map.put("sort_field", sort_field);
        map.put("sort_direction", sort_direction);
        map.put("cid", String.valueOf(0));
        map.put("pagesize", 10);
        map.put("page", String.valueOf(pageIndex));
        map.put("tag", tag);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.PODUCT, map, this, ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel data) {
                // Completes the loading indicator before checking the result, so it stops on
                // failure too.
                xRefreshView.completeRefresh();
                //获取产品数据
                if (data instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) data;
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                ItemsBean itemsBean = (ItemsBean) hrn.getData();
                                if (itemsBean.getItem() != null) {
                                    // Results are appended and never cleared here, so pages build
                                    // up until the next refresh clears the list.
                                    itemsList.addAll(itemsBean.getItem());
                                    itemsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A non-200 errcode shows the server message as a short toast.
                            String errmsg = hrn.getMsg();
                            Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 功能:activity生命周期函数
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Banner cycling restarts whenever the activity returns to the foreground.
        banners.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On stop the banner's pushImageCycle is called, paired with the startImageCycle call in
        // onResume.
        banners.pushImageCycle();
    }
}
