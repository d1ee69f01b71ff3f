/*
 * Shows a shop screen as a list whose header holds an image banner, a scrolling notice text and
 * five category buttons, with product rows loaded from a server page by page. onCreate builds the
 * header and list, wires the listeners, then initData requests banners and the first product page
 * and starts the notice from saved preferences. The two product loaders share the items list and
 * the pageIndex field. A pull-down swipe resets both to page 1 through a delayed handler message,
 * while the list's load-more callback bumps pageIndex and appends the next page.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.data.GlobalData;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.dalvorix.hqg.R;
import com.bralavik.adapter.NewShopAdapter;
import com.bralavik.bean.BannerBean;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.bean.LoginBean;
import com.bralavik.view.RefreshListView;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShopActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnRefreshListener {
    private ImageView new_shop_order;
    private MyViewPagerBanners ad_view;
    private SwipeRefreshLayout refresh;
    private RefreshListView shop_lv;
    private NewShopAdapter shopAdapter;
    /**
     * Page number for the next product request: starts at 1, is reset to 1 by the swipe refresh
     * and is raised by load-more, and both loaders clear items when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Total record count from the latest product response; only the first-page loader shows it, in
     * a toast.
     */
    private int record_total;
    /**
     * Backing list handed to NewShopAdapter; the header row sits in front of it, so list position
     * i maps to items index i - 1.
     */
    private List<ItemBean> items = new ArrayList<>();
    private MyText ad_text;
    private LinearLayout new_shop_search;
    private CustomProgressDialog dialog;
    private Button lookAll,jinxuan,renqi, night, news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_shop);
        // The dialog stays up until initListData's callback dismisses it.
        dialog = CustomProgressDialog.createDialog(this);
        dialog.show();
        initView();
        setListener();
        initData(pageIndex, 10);
    }
    private void initView() {
        // The header is inflated without a parent, so its views are looked up through head rather
        // than the activity.
        View head = LayoutInflater.from(this).inflate(R.layout.shop_headview, null);
        new_shop_search = (LinearLayout) findViewById(R.id.new_shop_search);
        new_shop_order = (ImageView) findViewById(R.id.new_shop_order);

        ad_view = (MyViewPagerBanners) head.findViewById(R.id.ad_view);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        shop_lv = (RefreshListView) findViewById(R.id.shop_lv);
        ad_text = (MyText) head.findViewById(R.id.ad_text);
        lookAll=(Button)head.findViewById(R.id.lookAll);
        jinxuan=(Button)head.findViewById(R.id.jinxuan);
        renqi=(Button)head.findViewById(R.id.renqi);
        night=(Button)head.findViewById(R.id.night);
        news=(Button)head.findViewById(R.id.news);
        //设定下拉刷新样式的颜色（可设置4种颜色  循环播放）
        refresh.setColorSchemeResources(android.R.color.holo_orange_dark,  //深橙色
                android.R.color.holo_green_light,  //亮绿色
                android.R.color.holo_orange_light,  //亮橙色
                android.R.color.holo_red_light    //亮红色
        );

        // Banner spans the full screen width and a quarter of its height, e.g. a 1920 px tall
        // screen gives a 480 px banner.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ad_view.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        //轮播图高度占屏幕四分之一
        params.height = GlobalData.getInstance().screenData.getScreenHeight()/4;
        ad_view.setLayoutParams(params);

        // The header is added here, before either loader sets an adapter, making it row 0 of the
        // list.
        shop_lv.addHeaderView(head);
    }
    private void setListener() {
        new_shop_search.setOnClickListener(this);
        new_shop_order.setOnClickListener(this);
        refresh.setOnRefreshListener(this);
        shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header, which has no product behind it.
                if (i < 1) return;
                String item_id = items.get(i - 1).getItem_id();
                Intent intent = new Intent(NewShopActivity.this, CommodityDetailActivity.class);
                intent.putExtra("item_id", item_id);
                startActivity(intent);
            }
        });
        lookAll.setOnClickListener(this);
        jinxuan.setOnClickListener(this);
        renqi.setOnClickListener(this);
        night.setOnClickListener(this);
        news.setOnClickListener(this);
        // shop_lv reports load-more through moreLoadingListener, separate from the swipe layout's
        // onRefresh.
        shop_lv.setOnRefreshListener(this);
    }
    /**
     * Each call reports through its own listener, so the banner and list results are handled
     * independently of each other.
     */
    private void initData(int page, int size) {
        initBanner();
        initListData(page, size);
        initPaoMa();
    }
    /**
     * 初始化跑马灯
     */
    private void initPaoMa() {
        // The saved userInfo is JSON; with the empty default nothing is parsed and the notice text
        // is not started.
        String s = PreferenceUtils.getPrefString(this, "userInfo", "");
        if (!TextUtils.isEmpty(s)) {
            LoginBean.AppConfigBean appConfigBean = new Gson().fromJson(s, LoginBean.AppConfigBean.class);
            ad_text.setText(appConfigBean.getLed());
            // init takes the window manager and must run before startScroll.
            ad_text.init(context.getWindowManager());
            ad_text.startScroll();
        }

    }
    // 跟新数据
    private void initListLodeData(int page, int size) {

        // Unfiltered query: empty search, sort and tag, category 0, with page and size from the
        // caller.
        HashMap<String, Object> abmap = new HashMap<>();
        abmap.put("q", "");
        abmap.put("sort_field", "");
        abmap.put("sort_direction", "");
        abmap.put("cid", 0);
        abmap.put("pagesize", size);
        abmap.put("page", page);
        abmap.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.PODUCT, abmap, this, ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel baseModel) {
                if (baseModel instanceof HttpResultNew) {
                    HttpResultNew httpResultBean = (HttpResultNew) baseModel;
                    // Acts only on results whose what is 1, the same value passed to post after
                    // the listener; a non-200 errcode shows the server message instead.
                    if (httpResultBean.what == 1) {
                        if (httpResultBean.getErrcode() == 200) {
                            // moreLoadingListener raises pageIndex before calling here, so this
                            // clear runs only if a swipe reset it meanwhile.
                            if (pageIndex == 1) {
                                items.clear();
                            }
                            if (httpResultBean.getData() != null) {
                                ItemsBean itemsBean = (ItemsBean) httpResultBean.getData();
                                record_total=itemsBean.getRecord_total();
                                List<ItemBean> item = itemsBean.getItem();
                                items.addAll(item);
                                if (shopAdapter == null) {
                                    shopAdapter = new NewShopAdapter(items, NewShopActivity.this);
                                    shop_lv.setAdapter(shopAdapter);
                                } else {
                                    shopAdapter.notifyDataSetChanged();
                                }
                                // The flag is true only when the total is a non-zero multiple of
                                // the page size 10: 20 items after two full pages give true, 27
                                // give false, and so does 0.
                                if (items.size() > 0 && items.size() % 10 == 0) {
                                    shop_lv.onRefreshComplete(true);
                                } else {
                                    shop_lv.onRefreshComplete(false);
                                }
                            }
                        } else {
                            String msg = httpResultBean.getMsg();
                            Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);

    }
    //初始化数据
    private void initListData(int page, int size) {

        HashMap<String, Object> abmap = new HashMap<>();
        abmap.put("q", "");
        abmap.put("sort_field", "");
        abmap.put("sort_direction", "");
        abmap.put("cid", 0);
        abmap.put("pagesize", size);
        abmap.put("page", page);
        abmap.put("tag", "");
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.PODUCT, abmap, this,
                ItemsBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew httpResultBean = (HttpResultNew) baseModel;
                            if (httpResultBean.what == 1) {
                                if (httpResultBean.getErrcode() == 200) {
                                    if (pageIndex == 1) {
                                        items.clear();
                                    }
                                    if (httpResultBean.getData() != null) {
                                        ItemsBean itemsBean = (ItemsBean) httpResultBean.getData();
                                        record_total=itemsBean.getRecord_total();
                                        ToastUtil.show("总共"+record_total+"个商品");
                                        List<ItemBean> item = itemsBean.getItem();
                                        items.addAll(item);
                                        // A new adapter replaces any earlier one, so after a
                                        // refresh the list is rebound to items from scratch.
                                        shopAdapter = new NewShopAdapter(items, NewShopActivity.this);
                                        shop_lv.setAdapter(shopAdapter);
                                        // Same page-size rule as the load-more loader: e.g. a
                                        // first page of 10 gives true, 7 give false.
                                        if (items.size() > 0 && items.size() % 10 == 0) {
                                            shop_lv.onRefreshComplete(true);
                                        } else {
                                            shop_lv.onRefreshComplete(false);
                                        }
                                    }
                                } else {
                                    String msg = httpResultBean.getMsg();
                                    Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                                // Runs for both success and error codes, but not when the result
                                // is not an HttpResultNew or what is not 1.
                                dialog.dismiss();
                            }
                        }
                    }
                }, 1, true);
    }
    //轮播图
    private void initBanner() {
        // Both lists are filled in the same order, so a banner click position indexes data
        // directly.
        final List<BannerBean> data = new ArrayList<>();
        final List<String> mImageUrlList = new ArrayList<>();
        // The banner request sends no parameters.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), DataDao.BANNER, null, this, BannerBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel baseModel) {
                if (baseModel instanceof HttpResultNew) {
                    HttpResultNew httpResultBean = (HttpResultNew) baseModel;
                    if (httpResultBean.what == 1) {
                        if (httpResultBean.getErrcode() == 200) {
                            if (httpResultBean.getData() != null) {
                                // The response data is cast to a list of BannerBean, although
                                // BannerBean.class is what post was given.
                                data.addAll((List<BannerBean>) httpResultBean.getData());
                                for (BannerBean bb : data) {
                                    mImageUrlList.add(bb.getPic());
                                }
                                // With no picture URLs the banner is left unset.
                                if (mImageUrlList.size() == 0 || mImageUrlList == null)
                                    return;

                                ad_view.setImageResources(mImageUrlList, new MyViewPagerBanners.PagerBannersListener() {
                                    @Override
                                    public void onImageClick(int position, View imageView) {
                                        // click_class picks the action: "url" opens a web page,
                                        // "view" opens a product detail, and any other value does
                                        // nothing.
                                        String s = data.get(position).getClick_class();
                                        if (s.equals("url")) {
                                            //这是跳转网页啊
                                            if (data.get(position).getUrl() != null) {
                                                Intent intent = new Intent(context, WebViewActivity.class);
                                                intent.putExtra("title", "商家推荐");
                                                intent.putExtra("url", data.get(position).getUrl());
                                                startActivity(intent);

                                            }
                                        } else if (s.equals("view")) {
                                            if (data.get(position).getUrl() != null) {
                                                // The URL is split on '#' and its second part
                                                // becomes the item id, e.g. "x#123" gives item_id
                                                // "123".
                                                String[] strs = data.get(position).getUrl().split("#");
                                                Intent intent = new Intent(context, CommodityDetailActivity.class);
                                                intent.putExtra("item_id", strs[1]);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            String msg = httpResultBean.getMsg();
                            Toast.makeText(NewShopActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }

    @Override
    public void onClick(View view) {
        // Separate checks rather than else-if; each view matches at most one branch.
        if (view == new_shop_search) {
            startActivity(new Intent(this, SearchActivity.class));
        }
        if (view == new_shop_order) {
            startActivity(new Intent(this, OrderActivity.class));
        }
        // Each header button opens SearchResultActivity1 with its own tag extra ("" here, then
        // chosen, popular, 9k9 and today) and an empty name.
        if(view==lookAll){
            Intent intent = new Intent(NewShopActivity.this, SearchResultActivity1.class);
            intent.putExtra("tag","");
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if(view==jinxuan){
            Intent intent = new Intent(NewShopActivity.this, SearchResultActivity1.class);
            intent.putExtra("tag", "chosen");
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if(view==renqi){
            Intent intent = new Intent(NewShopActivity.this, SearchResultActivity1.class);
            intent.putExtra("tag", "popular");
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if(view==night){
            Intent intent = new Intent(NewShopActivity.this, SearchResultActivity1.class);
            intent.putExtra("tag", "9k9");
            intent.putExtra("name", "");
            startActivity(intent);
        }
        if(view==news){
            Intent intent = new Intent(NewShopActivity.this, SearchResultActivity1.class);
            intent.putExtra("tag", "today");
            intent.putExtra("name", "");
            startActivity(intent);
        }
    }
    @Override
    public void onRefresh() {
        // The reload is delayed by 1600 ms through message 1 on mHandler.
        mHandler.sendEmptyMessageDelayed(1, 1600);
    }
    //刷新监听
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing items and resetting pageIndex before initData means the first-page
                    // callback sees page 1 and starts from an empty list.
                    items.clear();
                    pageIndex = 1;
                    // The swipe spinner is hidden as soon as the reload starts, not when its data
                    // arrives.
                    refresh.setRefreshing(false);
                    initData(pageIndex, 10);
                    // Notifying now shows the emptied list until the new page arrives.
                    if (shopAdapter != null) shopAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };
    //加载监听
    @Override
    public void moreLoadingListener() {
        // Raised before the request, so the first load-more after the initial page asks for page
        // 2.
        pageIndex++;
        initListLodeData(pageIndex, 10);
    }

}
