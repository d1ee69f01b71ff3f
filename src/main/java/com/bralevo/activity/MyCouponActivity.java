/*
 * Shows the user's coupons as three swipeable tabs, each holding a pull-to-refresh list whose data
 * comes from one paged request type ("1", "2" or "3"). onCreate builds the sliding cursor first,
 * then the tab titles, then the pager; the pager's page-change listener reads the cursor offset
 * and width when it is created. Every list fetch goes through getCoupon, which picks the tab's
 * adapter with getAdapter and either replaces or appends rows. Refresh, load-more and item clicks
 * are routed back to the same type string so each tab only touches its own adapter.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.Coupon;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponActivity extends BaseActivity {
    private ImageView cursor;// 动画图片
    private TextView t1, t2, t3;// 页卡头标
    private ViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表
    /**
     * Left margin of the cursor inside one tab's third of the screen, set in initImageView and
     * reused by the page-change animation.
     */
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度

    /**
     * One adapter per type; getAdapter maps "1" and "2" to the first two and any other string to
     * the third.
     */
    ListViewAdapter listViewAdapter1;
    ListViewAdapter listViewAdapter2;
    ListViewAdapter listViewAdapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setMidTitle("我的优惠券");
        addBackListener();

        // initImageView must run before initViewPager, because MyOnPageChangeListener computes its
        // step from offset and bmpW when it is constructed there.
        initImageView();
        initTextView();
        initViewPager();
    }

    /**
     * Posts one page request of 10 coupons; maxId "0" asks for the first page, any other value is
     * the id of the last loaded coupon.
     */
    private void getCoupon(final XListView xListView, final String type, final String maxId, final IRequestBack listener){
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("pagesize", String.valueOf(10));
        params.put("max_id", maxId);
        params.put("type", type);
        HttpRequest.getSingle().post("apisc/mycoupon", params, Coupon.class, new HttpCallBackListener<ArrayList<Coupon>>() {
            @Override
            public void onBack(HttpResult<ArrayList<Coupon>> result) {
                List<Coupon> list = null;
                // On a non-zero errcode the adapter is left untouched and the listener receives a
                // null list.
                if(result.errcode == 0){
                    list = result.data;
                    ListViewAdapter listViewAdapter = getAdapter(type);
                    // A first-page load replaces the tab's rows; later pages are appended.
                    if("0".equals(maxId)){
                        listViewAdapter.setList(list);
                    }else{
                        listViewAdapter.addList(list);
                    }
                    // 满一页时才允许加载更多
                    xListView.setPullLoadEnable(list.size() == 10);
                }
                // The callback is optional: the initial loads pass null, while refresh and
                // load-more pass one to end the list's loading state.
                if(null != listener){
                    listener.onBack(list);
                }
            }
        });
    }

    private ListViewAdapter getAdapter(String type){
        return "1".equals(type) ? listViewAdapter1 : ("2".equals(type) ? listViewAdapter2 : listViewAdapter3);
    }

    /**
     * 初始化头标
     */
    private void initTextView() {
        t1 = (TextView) findViewById(R.id.coupon_tab1);
        t2 = (TextView) findViewById(R.id.coupon_tab2);
        t3 = (TextView) findViewById(R.id.coupon_tab3);

        // Each index is the pager page to show, so tab 0 selects page 0.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        LinearLayout v1 = new LinearLayout(context);
        XListView listView1 = new XListView(context);
        v1.addView(listView1, mParams);
        // The adapter is created before getCoupon is called, because the response handler looks it
        // up by type.
        listViewAdapter1 = new ListViewAdapter(context, "1");
        listView1.setAdapter(listViewAdapter1);
        listView1.setXListViewListener(new XListViewListenner(listView1, "1"));
        listView1.setOnItemClickListener(new MyItemClickListener("1"));
        // Load-more stays off until a response returns a full page.
        listView1.setPullLoadEnable(false);

        getCoupon(listView1, "1", "0", null);
        setListEmptyView(listView1);
        listViews.add(v1);

        LinearLayout v2 = new LinearLayout(context);
        XListView listView2 = new XListView(context);
        v2.addView(listView2, mParams);
        listViewAdapter2 = new ListViewAdapter(context, "2");
        listView2.setAdapter(listViewAdapter2);
        listView2.setXListViewListener(new XListViewListenner(listView2, "2"));
        listView2.setOnItemClickListener(new MyItemClickListener("2"));
        listView2.setPullLoadEnable(false);

        getCoupon(listView2, "2", "0", null);
        listViews.add(v2);
        setListEmptyView(listView2);

        // 过期
        LinearLayout v3 = new LinearLayout(context);
        XListView listView3 = new XListView(context);
        v3.addView(listView3, mParams);
        listViewAdapter3 = new ListViewAdapter(context, "3");
        listView3.setAdapter(listViewAdapter3);
        listView3.setXListViewListener(new XListViewListenner(listView3, "3"));
        listView3.setOnItemClickListener(new MyItemClickListener("3"));
        listView3.setPullLoadEnable(false);
        getCoupon(listView3, "3", "0", null);
        listViews.add(v3);
        setListEmptyView(listView3);

        // Pages are the three LinearLayout wrappers, in the order the types were added.
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化动画
     */
    private void initImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // Decodes the cursor drawable only to read its pixel width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();// 获取图片宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // Centres the cursor within one third of the screen; for a 1080-pixel screen and a
        // 60-pixel cursor, (360 - 60) / 2 = 150.
        offset = (screenW / 3 - bmpW) / 2; // 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Renders coupon rows for one tab; the type decides whether the timeout badge is shown.
     */
    private class ListViewAdapter extends BaseAdapter<Coupon> {
        private String type;
        public ListViewAdapter(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            }
            ImageView imgView = ViewHolder.getViewID(convertView, R.id.icon);
            TextView nameView = ViewHolder.getViewID(convertView, R.id.name);
            TextView timeView = ViewHolder.getViewID(convertView, R.id.time);
            // The badge is made visible only for type "3" rows.
            if("3".equals(type)){
                ImageView ic = ViewHolder.getViewID(convertView, R.id.icon_coupon_timeout);
                ic.setVisibility(View.VISIBLE);
            }

            // Reads the row from the list kept by the base adapter.
            Coupon coupon = list.get(position);
            ImageLoader.getInstance().displayImage(coupon.img_url, imgView);
            nameView.setText(coupon.title);

            timeView.setText(String.format("使用期限：%s-%s", coupon.begin_time, coupon.end_time));
            return convertView;
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance between tab positions: with offset 150 and width 60, one = 150 * 2 + 60 = 360,
         * one third of a 1080-pixel screen.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int fromXDelta;
        int toXDelta;

        @Override
        public void onPageSelected(int arg0) {
            // Moving from tab 0 to tab 2 with the numbers above animates from 150 to 720.
            toXDelta = one * arg0;
            // When leaving tab 0 the animation starts at offset; from any other tab it starts at
            // one times that tab's index, e.g. 360 for tab 1.
            if(currIndex == 0){
                fromXDelta = offset;
            }else{
                fromXDelta = one * currIndex;
            }
            Animation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
            // currIndex is updated here so the next selection starts from this tab.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Serves the fixed list of pre-built page views, adding the view on instantiate and removing
     * it on destroy.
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are identified by the view itself, since instantiateItem returns the view it
            // added.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Lets a caller learn when a getCoupon response has been handled.
     */
    interface IRequestBack {
        public void onBack(List<Coupon> list);
    }

    /**
     * Ties one XListView's pull-to-refresh and load-more gestures to the coupon type it shows.
     */
    private class XListViewListenner implements XListView.IXListViewListener {
        private XListView listView;
        private String type;

        XListViewListenner(XListView listView, String type) {
            this.listView = listView;
            this.type = type;
        }

        @Override
        public void onRefresh() {
            // Refresh reloads from the first page with maxId "0", replacing the rows.
            getCoupon(listView, type, "0", new IRequestBack() {
                @Override
                public void onBack(List<Coupon> list) {
                    listView.onLoadComplete();
                }
            });
        }

        @Override
        public void onLoadMore() {
            // The next page is keyed by the id of the last coupon currently in this tab's adapter.
            List<Coupon> list = getAdapter(type).getList();
            String maxId = list.get(list.size() - 1).id;
            getCoupon(listView, type, maxId, new IRequestBack() {
                @Override
                public void onBack(List<Coupon> list) {
                    listView.onLoadComplete();
                }
            });
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        private String type;

        MyItemClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the coupon from the list of the adapter for this tab's type.
            List<Coupon> list = getAdapter(type).getList();
            Intent intent = new Intent(context, MyCouponDetailActivity.class);
            // The coupon is taken at position - 1, so a click reported at position 1 opens the
            // first coupon in the adapter's list.
            intent.putExtra(MyCouponDetailActivity.KEY_COUPON_ID, list.get(position -1).id);
            startActivity(intent);
        }
    }
}
