/*
 * Shows one business's home page: a collapsible header holding a banner carousel, logo, name and
 * scrolling bulletin, above a four-page ViewPager of products, coupons, activity posts and an
 * about page. onCreate needs a business id from the intent, then builds the header, the tab
 * cursor, the tab clicks and the pager. Building the pager sends the first request for each list
 * page, plus the about request that also fills the header. Each list request sends max_id "0" to
 * replace the adapter's contents, or an id chosen in XListViewListenner.onLoadMore to append to
 * them. The ScrollableLayout asks the current page whether it can still scroll, and its scroll
 * offset is saved and restored when the activity is recreated.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.BusinessInfo;
import com.bralevo.data.bean.CouponListData;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.bean.MzMoveInfo;
import com.bralevo.data.bean.Productrec;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;
import com.dalvorix.taobaoke.JmApp;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class BusinessHomePageActivity extends BaseActivity {

    private ViewPager mPager;
    private List<View> viewList;
    /**
     * Bundle key for the ScrollableLayout scroll offset; onSaveInstanceState writes it and
     * onCreate reads it back.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    ShopActivity.ListViewAdapter productrecAdapter;
    BusinessDynicAdapter dynicAdapter;
    ReceiveCouponActivity.ListViewAdapter couponAdapter;
    private ImageView businessLogo;
    private TextView name;
    private MyViewPagerBanners adView;
    MyOnPageChangeListener pageChangeListener;
    private MyText textView;
    /**
     * Intent extra key for the business id; onCreate finishes the activity when the extra is
     * missing or empty.
     */
    public static final String KEY_BUSSINESSID = "businessId";
    /**
     * Sent as mz_agentid in every request this activity makes.
     */
    private String businessId;
    private MyPagerAdapter pagerAdapter;
    private ScrollableLayout mScrollableLayout;
    private LinearLayout tabs;
    private TextView t1, t2, t3, t4; //分别对应四个tab
    private ImageView cursor;// 动画图片
    /**
     * Left margin of the cursor within the first tab: half of what remains of a quarter screen
     * width after the cursor bitmap's width.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Index of the last selected page; the next cursor animation starts from it.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    /**
     * Items asked for per request; a response holding exactly this many keeps load-more enabled.
     */
    final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_homepage);
        businessId = getIntent().getStringExtra(BusinessHomePageActivity.KEY_BUSSINESSID);
        // Finishing and returning here keeps the rest of onCreate from running without an id, so
        // no views or requests are set up.
        if (TextUtils.isEmpty(businessId)){
            ToastUtil.show("商家ID不能为空");
            this.finish();
            return;
        }

        this.addBackListener();
        this.setMidTitle("商家详情");
        mScrollableLayout = (ScrollableLayout) findView(this, R.id.scrollable_layout);
        mScrollableLayout.setDraggableView(findViewById(R.id.linearLayout1));
        final View header = findViewById(R.id.header);

        adView = (MyViewPagerBanners) this.findViewById(R.id.ad_view);
        // The banner takes the full screen width and a third of the screen height, e.g. 1080x1920
        // gives 1080x640.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adView.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = (int)(GlobalData.getInstance().screenData.getScreenHeight()/3);
        adView.setLayoutParams(params);
        // The header can scroll away by the banner height plus 50+18 passed through toDip, so the
        // banner and the strip below it can collapse.
        mScrollableLayout.setMaxScrollY(params.height+ScreenUtility.getInstance().toDip(getResources(), 50+18));
        textView = (MyText) this.findViewById(R.id.ad_text);
        businessLogo = (ImageView) this.findViewById(R.id.business_logo);
        name = (TextView) this.findViewById(R.id.name);
        // This must run before initViewPager, because MyOnPageChangeListener reads offset and bmpW
        // in its field initializer when it is created there.
        initImageView();
        initTextView();
        initViewPager();

        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // the current page must be a scrollable view providing its content
                final View fragment = viewList.get(mPager.getCurrentItem());
                // viewList holds the four pages in pager order, so the current item index always
                // selects the visible page.
                if (fragment == null) {
                    return false;
                }
                // While the visible list can still scroll in this direction, ScrollableLayout lets
                // the list take the gesture.
                return fragment.canScrollVertically(direction);
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // The header moves half the scroll distance, so it trails the content; y = 200
                // shifts it by 100.
                header.setTranslationY(y / 2);
            }
        });

        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            // The scroll is posted so it runs after the layout pass, once the layout can accept a
            // scroll position.
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, y);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The offset is stored before super so it goes into the same bundle that onCreate later
        // receives.
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner cycling restarts on every resume; onStop calls pushImageCycle on the same view.
        adView.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adView.pushImageCycle();
    }

    /**
     * Only the icon URLs go to the carousel; the final copy of the list lets the click listener
     * look up each banner's url.
     */
    private void displayBanner(List<Banner> list1){
        final List<Banner>list = list1;
        List<String> list2 = new ArrayList<String>();
        for (Banner banner : list){
            list2.add(banner.ico);
        }
        adView.setImageResources(list2, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // position indexes the same list that list2 was built from in order, so it finds
                // the clicked banner's url.
                Intent intent = new Intent(context,
                        WebViewActivity.class);
                intent.putExtra("title",  "商家推荐");
                intent.putExtra("url", list.get(position).url);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化头标
     */
    private void initTextView() {
        tabs = (LinearLayout) findViewById(R.id.linearLayout1);
        t1 = (TextView) findViewById(R.id.business_tab1);
        t2 = (TextView) findViewById(R.id.business_tab2);
        t3 = (TextView) findViewById(R.id.business_tab3);
        t4 = (TextView) findViewById(R.id.business_tab4);

        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(2));
        t4.setOnClickListener(new MyOnClickListener(3));

    }

    /**
     * Pages are added in the fixed order products, coupons, activity, about, which matches the tab
     * indices 0 to 3 given in initTextView.
     */
    private void initViewPager() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
        layoutParams.height = ScreenUtility.getInstance().getScreenHeight()
                - ScreenUtility.getInstance().dip2px(118);
        mPager = (ViewPager) findViewById(R.id.vPager);
        viewList = new ArrayList<View>();
        //first
        productrecAdapter = new ShopActivity.ListViewAdapter(context, null);
        XListView view1 = new XListView(context);
        view1.setXListViewListener(new XListViewListenner(view1, XListViewListenner.KEY_PRODUCTREC));
        this.requestProductData(view1, "0");
        view1.setAdapter(productrecAdapter);
        // Pull-to-refresh is off on every list; only load-more fetches more data, and onRefresh is
        // empty.
        view1.setPullRefreshEnable(false);
        viewList.add(view1);
        //second
        couponAdapter = new ReceiveCouponActivity.ListViewAdapter(context);
        XListView view2 = new XListView(context);
        view2.setXListViewListener(new XListViewListenner(view2, XListViewListenner.KEY_COUPON));
        this.requestCouponData(view2, "0");
        view2.setAdapter(couponAdapter);
        view2.setPullRefreshEnable(false);
        viewList.add(view2);

        dynicAdapter = new BusinessDynicAdapter(context);
        XListView view3 = new XListView(context);
        view3.setDivider(null);
        view3.setXListViewListener(new XListViewListenner(view3, XListViewListenner.KEY_TRENDS));
        this.requestLoadQzoneList(view3, "0");
        view3.setAdapter(dynicAdapter);
        view3.setPullRefreshEnable(false);
        viewList.add(view3);

        // Inflated without a parent; its fields are filled when the about response arrives.
        View aboutmeView = this.getLayoutInflater().inflate(R.layout.business_aboutme, null);
        requestAboutUs(aboutmeView);
        viewList.add(aboutmeView);

        pageChangeListener = new MyOnPageChangeListener();
        mPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new MyPagerAdapter(viewList);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(0);
    }

    //取优惠
    private void requestCouponData(final XListView listView, final String maxId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("max_id", maxId);
        params.put("pagesize", pageSize+"");
        params.put("type",0+"");
        params.put("mz_agentid", businessId);

        HttpRequest.getSingle().post("apisc/couponlist", params, CouponListData.class, new HttpCallBackListener<CouponListData>() {
            @Override
            public void onBack(HttpResult<CouponListData> result) {
                if (result.errcode == 0) {
                    CouponListData data = result.data;
                    List list = data.data;
                    // The server's minid is kept on the adapter because onLoadMore sends it back
                    // as max_id for the next coupon page.
                    couponAdapter.minid = data.minid;
                    if ("0".equals(maxId)) {
                        couponAdapter.setList(list);
                    } else {
                        couponAdapter.addList(list);
                    }

                    // With pageSize 10, a response of 10 keeps load-more on; 7 items means the
                    // last page, so it is turned off.
                    listView.setPullLoadEnable(list.size() == pageSize);
                    listView.onLoadComplete();
                }
            }
        });
    }

    /**
     * Fetches products. For later pages, onLoadMore passes the id of the last product in the
     * adapter as maxId.
     */
    private void requestProductData(final XListView listView, final String maxId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("max_id", maxId);
        params.put("pagesize", pageSize+"");
        params.put("mz_agentid", businessId);

        HttpRequest.getSingle().post("apisc/productlist", params, Productrec.class, new HttpCallBackListener<ArrayList<Productrec>>() {
            @Override
            public void onBack(HttpResult<ArrayList<Productrec>> result) {
                if (result.errcode == 0) {
                    List<Productrec> list = result.data;
                    // The click listener is set again after every successful page and reads the
                    // item from the adapter.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // One is subtracted from the clicked position, so position 0 is
                            // treated as a row before the first item.
                            Productrec pro = productrecAdapter.getItem(position - 1);
                            // The signature is the MD5 of the product id, a comma and the manager
                            // key, e.g. "42,<key>" for product 42.
                            String key = pro.id + "," + AppInfoUtil.getInstance().getMain_manager_key();
                            String sign = EncryptionUtil.md5Encode(key);

                            // The detail URL is the host followed by the product id and its
                            // signature as path segments.
                            String url = GlobalData.getInstance().appInfoUtil.getHostUrl() + "/sync/productdetails/pid/" + pro.id + "/sign/" + sign;
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("title", "商品详情");
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                    if ("0".equals(maxId)) {
                        productrecAdapter.setList(list);
                    } else {
                        productrecAdapter.addList(list);
                    }

                    listView.setPullLoadEnable(list.size() == pageSize);
                    listView.onLoadComplete();
                }
            }
        });
    }

    /**
     * Fetches the business's activity posts; the literal page size 10 equals pageSize, so the
     * load-more check below matches it.
     */
    private void requestLoadQzoneList(final XListView listView, final String maxId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("mz_agentid", businessId);
        params.put("pagesize", 10+"");
        params.put("max_id", maxId);

        HttpRequest.getSingle().post("apisc/mzmovelist", params, MzMoveInfo.class, new HttpCallBackListener<MzMoveInfo>() {
            @Override
            public void onBack(HttpResult<MzMoveInfo> result) {
                if (result.errcode == 0) {
                    final MzMoveInfo info = result.data;
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, BusinessDynamicDetailsActivity.class);
                            FriendDynicBean details = dynicAdapter.getList().get(position - 1);
                            // The post's avatar and nickname are replaced with the business logo
                            // and name from the same response before it is passed on.
                            details.avatar = info.brand_ico;
                            details.nickname = info.appname;
                            // putExtra with an object compiles only for a Serializable or
                            // Parcelable type, so FriendDynicBean must be one of these.
                            intent.putExtra("details", details);
                            startActivity(intent);
                        }
                    });

                    List<FriendDynicBean> list = info.mzmove;
                    if ("0".equals(maxId)) {
                        dynicAdapter.setList(list);
                    } else {
                        dynicAdapter.addList(list);
                    }

                    listView.setPullLoadEnable(list.size() == pageSize);
                    listView.onLoadComplete();
                } else {
                    // Of the list requests, only this one shows the server's error message; the
                    // product and coupon requests do nothing when errcode is non-zero.
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    /**
     * Shows a progress dialog and cancels it in the callback whether or not the request succeeds.
     * On success the response fills the banner, the about page, the logo, the name and the
     * bulletin marquee.
     */
    private void requestAboutUs(final View aboutmeView) {
        this.showProgressDialog("请求数据中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("mz_agentid", businessId);
        HttpRequest.getSingle().post("apisc/aboutus", params, BusinessInfo.class, new HttpCallBackListener<BusinessInfo>() {

            @Override
            public void onBack(HttpResult<BusinessInfo> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    BusinessInfo apiResult = result.data;
                    displayBanner(apiResult.mzbanner);
                    bindAboutUsData(aboutmeView, apiResult);
                    ImageLoader.getInstance().displayImage(apiResult.brand_ico, businessLogo, JmApp.shopOption);
                    name.setText(apiResult.appname);
                    // The text is set first, then init gets the window manager, then scrolling
                    // starts.
                    textView.setText(apiResult.bulletin);
                    textView.init(context.getWindowManager());
                    textView.startScroll();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }

        });
    }

    /**
     * Binds phone, address and bulletin on the about page; the listeners capture info, so clicks
     * use this response's values.
     */
    private void bindAboutUsData(View aboutmeView, final BusinessInfo info){
        TextView phoneView = (TextView) aboutmeView.findViewById(R.id.phone);
        TextView locationView = (TextView) aboutmeView.findViewById(R.id.location);
        TextView bulletinView = (TextView) aboutmeView.findViewById(R.id.brief);

        phoneView.setText(info.hotcall);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number makes the click do nothing; otherwise the user confirms in
                // a dialog before a tel: call intent starts.
                if (TextUtils.isEmpty(info.hotcall)) {
                    return;
                }
                String msg = String.format("是否呼叫%s？",
                        info.hotcall);
                showAlertDialog("提示", msg, "呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri
                                .parse("tel:" + info.hotcall);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            }
        });

        locationView.setText(info.address);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map page opens only when baiduurl is non-empty and is not the literal
                // "notfilled".
                if (!TextUtils.isEmpty(info.baiduurl) && !info.baiduurl.equals("notfilled")) {
                    Intent intent = new Intent(context,
                            WebViewActivity.class);
                    intent.putExtra("title", info.appname);
                    intent.putExtra("url", info.baiduurl);
                    startActivity(intent);
                }
            }
        });

        bulletinView.setText(info.bulletin);
    }

    /**
     * 初始化动画
     */
    private void initImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The cursor bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor)
                .getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // With a 1080-pixel screen and a 60-pixel cursor: (270 - 60) / 2 = 105, which centres the
        // cursor under the first tab.
        offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The image matrix shifts the cursor's drawing to that starting offset.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 头标点击监听
     *
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * index is the pager page this tab selects.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页面变化监听器
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int fromXDelta;
        int toXDelta;
        /**
         * Distance between cursor positions in neighbouring tabs: 105 * 2 + 60 = 270, one quarter
         * of the screen. It is computed once, when the listener is created.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position);
        }

        /**
         * Animates the cursor from the previous tab's position to the new one and records the new
         * index.
         */
        public void pageSelected(int position) {

            // Moving from page 1 to page 3 animates from 270 to 810; starting from page 0 begins
            // at offset instead of 0.
            toXDelta = one * position;
            if (currIndex == 0) {
                fromXDelta = offset;
            } else {
                fromXDelta = one * currIndex;
            }
            Animation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
            currIndex = position;
            // Without fillAfter the cursor would jump back to its start when the animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    /**
     * Serves the fixed list of page views directly; the page object is the view itself, so
     * isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * One listener per list page; type selects the request to repeat and the key used for paging.
     */
    private class XListViewListenner implements XListView.IXListViewListener{
        public static final int KEY_PRODUCTREC = 1;
        public static final int KEY_COUPON = 2;
        public static final int KEY_TRENDS = 3;
        private XListView listView;
        private int type;

        XListViewListenner(XListView listView1, int type1){
            this.listView = listView1;
            this.type = type1;
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            switch (this.type){
                case 1:
                    List<Productrec> list1 = BusinessHomePageActivity.this.productrecAdapter.getList();
                    // The next product page is requested after the id of the last product already
                    // shown.
                    String maxId1 = list1.get(list1.size() - 1).id;
                    requestProductData(listView, maxId1);
                    break;
                case 2:
                    // Coupons page by the server-supplied minid instead of the last item's id.
                    int minid = BusinessHomePageActivity.this.couponAdapter.minid;
                    requestCouponData(listView, String.valueOf(minid));
                    break;
                case 3:
                    List<FriendDynicBean> list3 = BusinessHomePageActivity.this.dynicAdapter.getList();
                    // The next activity page is requested after the id of the last post already
                    // shown.
                    String maxId3 = list3.get(list3.size()-1).id;
                    requestLoadQzoneList(listView, maxId3);
                    break;
                default:
            }


        }
    }
}
