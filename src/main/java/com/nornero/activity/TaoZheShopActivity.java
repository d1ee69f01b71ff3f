/*
 * Shop screen that fetches a list of classes from the server and turns it into swipeable pages
 * under a scrolling tab strip. onCreate binds views, then listeners, then sends the request. A
 * successful response fills titles and fragments in matching order, and only then are the
 * navigator and pager adapter built. The page at index 0 is always a TodayChoicenessFragment,
 * whose auto-play is started or stopped as the user switches pages. The static instance and
 * classBeans list let other classes reach this screen and the fetched classes, and the header
 * gradient passed to setColor is kept so refreshData can replay it.
 */
package com.nornero.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.nornero.adapter.ViewPagerFraAdapter;
import com.nornero.bean.ClassBean;
import com.nornero.fragment.OrtherFragment;
import com.nornero.fragment.TodayChoicenessFragment;
import com.bralevo.activity.MainActivity;
import com.bralevo.data.cache.UserDataCache;
import com.dalvorix.hqg.R;
import com.bralavik.activity.SearchActivity;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class TaoZheShopActivity extends FragmentActivity implements View.OnClickListener {
    @SuppressLint("StaticFieldLeak")
    public static TaoZheShopActivity taoZheShopActivity;
    /**
     * Shared with other classes. It is replaced by each successful response and set to null in
     * onDestroy, so readers must handle null.
     */
    public static List<ClassBean> classBeans = new ArrayList<>();//分类的实体类
    private LinearLayout topLayout, centerLayout, rightLayout;

    /**
     * Kept in step with titles by requestMainClass: entry i is the page shown for title i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    private ViewPagerFraAdapter pagerAdapter;
    private OrtherFragment ortherFragment;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;//退出的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_zhe_shop);
        // Views must be bound before setListeners and setColor use them, and before the response
        // callback reaches initAdapter.
        initView();
        setListeners();
        initData();
    }

    private void initView() {
        taoZheShopActivity = this;
        topLayout = findView(R.id.topLayout);
        centerLayout = findView(R.id.center_layout);
        rightLayout = findView(R.id.right_layout);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.tao_zhe_vp);

    }

    private void setListeners() {
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == centerLayout) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        }

        if (view == rightLayout) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // The number comes from the cached user info. A null along that chain, or no app
                // handling ACTION_DIAL, throws; the catch only logs it, so the tap does nothing.
                intent.setData(Uri.parse("tel:" + UserDataCache.getSingle().getUserInfo().app.hotcall));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initData() {
        requestMainClass();
    }

    /**
     * Last colors passed to setColor, null until then; refreshData forwards them to MainActivity.
     */
    int[] getcolors;

    public void setColor(int[] colors) {
        getcolors = colors;
        // The colors blend in array order from the left edge to the right edge of the top bar.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        topLayout.setBackground(gd);
    }

    private void initAdapter() {
        //设置滑动的fragment和标题
        commonNavigator = new CommonNavigator(this);
        // Tabs keep their own width and the strip can scroll, instead of squeezing every title
        // into the screen width.
        commonNavigator.setAdjustMode(false); // 不使用自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows titles, which has the same length as fragments, so every tab
                // index maps to a page.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
                pagerTitleView.setText(titles.get(index));
                pagerTitleView.setTextSize(getResources().getDimension(R.dimen.text_size_14));
                pagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.gray_6));
                pagerTitleView.setClipColor(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each tab's listener jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is sized to the title text rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5.0f);
                indicator.setColors(ContextCompat.getColor(context, com.bralevo.lib.R.color.main_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //设置viewpager
        pagerAdapter = new ViewPagerFraAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwarding all three pager events keeps the indicator line and the title clip
                // colors moving with the swipe.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Page 0 is the TodayChoicenessFragment, and its auto-play runs only while it is
                // selected. Both calls go through a static reference, and any exception, such as
                // that reference being null, is only logged.
                if (position == 0) {
                    try {
                        TodayChoicenessFragment.todayChoicenessFragment.startAutoPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        TodayChoicenessFragment.todayChoicenessFragment.stopAutoPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        viewPager.setCurrentItem(0);
    }

    //请求接口获取分类接口
    private void requestMainClass() {
        // Posts with no parameters to the classv2 path on the host read from resources; the
        // response data is parsed as ClassBean items.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_host) + "api/classv2", null, this, ClassBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel obj) {
                if (obj instanceof HttpResultNew) {
                    HttpResultNew result = (HttpResultNew) obj;
                    // Only a result with what == 1, errcode 200 and non-null data rebuilds the
                    // pages. Any other result leaves the screen as it was.
                    if (result.what == 1) {
                        if (result.getErrcode() == 200) {
                            if (result.getData() != null) {
                                classBeans = (List<ClassBean>) result.getData();
                                // An empty list returns before titles and fragments are cleared,
                                // so previously built tabs stay.
                                if (classBeans.size() == 0) return;
                                titles.clear();
                                for (ClassBean classBean : classBeans) {
                                    titles.add(classBean.getClass_name());
                                }

                                fragments.clear();
                                // The loop starts at 1 because index 0 already has its page. For 3
                                // classes the pages are Today, Orther(1, cid of class 1) and
                                // Orther(2, cid of class 2); the cid of class 0 is not used.
                                fragments.add(new TodayChoicenessFragment());
                                for (int i = 1; i < titles.size(); i++) {
                                    ortherFragment = new OrtherFragment(i);
                                    String getId = classBeans.get(i).getCid();
                                    ortherFragment.dataTransmission(getId);
                                    fragments.add(ortherFragment);
                                }

                                // Runs only after both lists are filled. Each successful response
                                // creates a new navigator and adapter over the refreshed lists.
                                initAdapter();
                            }
                        }
                    }
                }
            }
        }, 1, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static list once the screen is gone.
        if (classBeans != null) classBeans = null;
    }


    protected <V> V findView(int viewID) {
        // Unchecked cast to whatever type the assignment expects; a mismatched view type fails
        // with a ClassCastException where the result is assigned.
        return (V) findViewById(viewID);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first down event of a back press, ignores key repeats, and returns true
        // so the default back handling does not run. Example: presses at t and t+1500 ms; the
        // second is within 2000 ms, so the activity finishes and the process exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // 与上次点击返回键时刻作差  
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 大于2000ms则认为是误操作，使用Toast进行提示  
                ToastHelper.INSTANCE.shortToast(this, "再按一次退出");
                // 并记录下本次点击“返回键”的时刻，以便下次进行判断  
                exitTime = System.currentTimeMillis();
            } else {
                // 小于2000ms则认为是用户确实希望退出程序 - 调用System.exit()方法进行退出  
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void refreshData() {
        try {
            // Passes the gradient saved by setColor to the main screen under the "shop" key; this
            // is null if setColor was never called. Any exception, such as the static MainActivity
            // reference being null, is only logged.
            MainActivity.mainActivity.setColor("shop", "", getcolors);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
