package com.bralevo.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavik.activity.NewShopActivity;
import com.dalvorix.hqg.R;
import com.nornero.activity.TaoZheShopActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：底部导航，每个标签显示一个页面
 */
public class MainActivity extends BaseActivity {
    public static MainActivity mainActivity;

    private static final String[] TAB_IDS = {"shop", "mall"};
    private static final String[] TAB_NAMES = {"首页", "商城"};
    private static final Class<?>[] TAB_SCREENS = {TaoZheShopActivity.class, NewShopActivity.class};

    private LocalActivityManager screens;
    private LinearLayout tabBar;
    private FrameLayout content;
    private String currentTab;
    private final Map<String, Integer> tabColors = new HashMap<>();

    public static MainActivity getActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        tabBar = findView(R.id.main_tab_bar);
        content = findView(R.id.main_content);
        screens = new LocalActivityManager(this, true);
        screens.dispatchCreate(savedInstanceState);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> showTab(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        showTab(0);
    }

    private void showTab(int index) {
        currentTab = TAB_IDS[index];
        View screen = screens.startActivity(currentTab, new Intent(this, TAB_SCREENS[index])).getDecorView();
        content.removeAllViews();
        content.addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getColor(i == index ? R.color.main_color : R.color.gray_6));
        }
        if ("shop".equals(currentTab)) {
            TaoZheShopActivity.taoZheShopActivity.refreshData();
        }
        Integer color = tabColors.get(currentTab);
        if (color != null) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** 显示或隐藏底部导航 */
    public void setVisibility(int visibility) {
        tabBar.setVisibility(visibility);
    }

    /** 记住标签页顶部的颜色（startColor，或渐变色的第一个）；该页显示时状态栏用这个颜色 */
    public void setColor(String tab, String startColor, int[] colors) {
        if (TextUtils.isEmpty(startColor) && (colors == null || colors.length == 0)) return;
        int color = TextUtils.isEmpty(startColor) ? colors[0] : Color.parseColor(startColor);
        tabColors.put(tab, color);
        if (tab.equals(currentTab)) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        screens.dispatchResume();
    }

    @Override
    protected void onPause() {
        screens.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onStop() {
        screens.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        screens.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
