/*
 * The home screen hosts many tab pages in one content frame through LocalActivityManager. Three
 * parallel arrays give each tab an id, a label and a screen class; tapping a label starts that
 * screen under its id and swaps its window's decor view into the frame. Fragment screens are
 * wrapped in AtyContainer intents, and the pay tab also gets the pay URL from the cached user
 * info. The activity forwards its lifecycle to the manager, routes the back key to the current
 * page, and keeps per-tab status bar colors reported through setColor. A static reference set in
 * onCreate gives other code access to this instance.
 */
package com.bralevo.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltara.fragment.FgtPersonalCenter;
import com.bralavik.activity.NewShopActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.newcontact.ContactService;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.fanxian.FgtFanxian;
import com.bralevo.solbevel.me.FgtMe;
import com.bralevo.solbevel.me.FgtMsg;
import com.dalvorix.hqg.R;
import com.member.activity.MemberActivity;
import com.nornero.activity.TaoZheShopActivity;
import com.renbeno.activity.RenbeNoActivity;
import com.zentalio.fragment.CommunityFragment;
import com.zentalio.fragment.ZentaLioWebFragment;

import me.yokeyword.fragmentation.ISupportFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：底部导航，每个标签显示一个页面
 */
public class MainActivity extends BaseActivity {
    public static MainActivity mainActivity;

    /**
     * TAB_IDS, TAB_NAMES and TAB_SCREENS are matched by index and must keep the same length and
     * order; each id is also the LocalActivityManager key and the key into tabColors.
     */
    private static final String[] TAB_IDS = {"shop", "mall", "nearby", "member", "hub", "community", "school", "dial",
            "calllog", "settings", "taoshop", "pdd", "brand", "find", "me", "center", "more", "exchange", "fanxian", "income",
            "rebate", "withdraw", "team", "pay", "messages", "find_more"};
    private static final String[] TAB_NAMES = {"首页", "商城", "附近", "会员", "商家", "社区", "商学院", "拨号", "通话记录",
            "更多", "淘宝", "拼多多", "品牌", "发现", "我的", "个人中心", "更多设置", "兑换", "返现", "收益", "我的返利", "提现",
            "团队", "充值", "消息", "找一找"};
    /** 每个标签的页面：Activity，或放在 AtyContainer 里的页面（Fragment） */
    private static final Class<?>[] TAB_SCREENS = {TaoZheShopActivity.class, NewShopActivity.class, RenbeNoActivity.class,
            MemberActivity.class, ShopActivity.class, CommunityFragment.class, ZentaLioWebFragment.class, CallActivity.class,
            CallogTabActivity.class, SettingsTabActivity.class, TaoShopActivity.class, AtyPingDuoDuo.class,
            SelectedActivity.class, AttentionActivity.class, PersonalActivity.class, PersonalCenterActivity.class,
            MoreActivity.class, OrderFormActivity.class, FgtFanxian.class, FgtMe.class, FgtPersonalCenter.class,
            WithdrawalActivity.class, MyShareGroupAcitity.class, PayActivity.class, FgtMsg.class, MakeFriends.class};

    private LocalActivityManager screens;
    private LinearLayout tabBar;
    private FrameLayout content;
    private String currentTab;
    /**
     * Status bar color per tab id, filled by setColor and applied whenever that tab is shown.
     */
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
        // Restores any saved embedded-page state and moves the manager to the created state before
        // showTab(0) starts the first page.
        screens.dispatchCreate(savedInstanceState);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> showTab(index));
            tab.setPadding(24, 0, 24, 0);
            // Labels are added in array order, so child i of the tab bar is tab i, which showTab
            // relies on when coloring.
            tabBar.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showTab(0);
        startService(new Intent(this, ContactService.class)); // 预先读取通讯录，供拨号盘搜索
    }

    @SuppressWarnings("unchecked")
    private Intent screenOf(Class<?> screen) {
        // Fragment classes are not activities, so they are opened as the root of an AtyContainer
        // activity.
        if (ISupportFragment.class.isAssignableFrom(screen)) {
            return AtyContainer.Companion.root(this, (Class<? extends ISupportFragment>) screen);
        }
        if (screen == PayActivity.class) { // 充值页打开资料里的充值地址
            return new Intent(this, screen).putExtra("client_pay_url", UserDataCache.getSingle().getUserInfo().app.client_pay_url);
        }
        return new Intent(this, screen);
    }

    private void showTab(int index) {
        currentTab = TAB_IDS[index];
        // The manager reuses the page already started under this id when the intent matches; its
        // decor view then replaces whatever the frame was showing.
        View screen = screens.startActivity(currentTab, screenOf(TAB_SCREENS[index])).getDecorView();
        content.removeAllViews();
        content.addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getColor(i == index ? R.color.main_color : R.color.gray_6));
        }
        // These four pages reload their data each time their tab is shown, reached through static
        // accessors on their classes.
        if ("shop".equals(currentTab)) {
            TaoZheShopActivity.taoZheShopActivity.refreshData();
        } else if ("nearby".equals(currentTab)) {
            RenbeNoActivity.renbeNoActivity.refreshData();
        } else if ("member".equals(currentTab)) {
            MemberActivity.Companion.getMemberActivity().refreshData();
        } else if ("taoshop".equals(currentTab)) {
            TaoShopActivity.taoShopActivity.refreshData();
        }
        // A tab with no recorded color leaves the status bar as it was.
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
        // Nothing is stored when both sources are empty, and startColor takes precedence. Example:
        // startColor #FF5500 stores that parsed color; an empty startColor with colors {c1, c2}
        // stores c1. An unparseable startColor makes Color.parseColor throw.
        if (TextUtils.isEmpty(startColor) && (colors == null || colors.length == 0)) return;
        int color = TextUtils.isEmpty(startColor) ? colors[0] : Color.parseColor(startColor);
        tabColors.put(tab, color);
        // If the tab is on screen the bar changes at once; otherwise showTab applies the color
        // when the tab is next shown.
        if (tab.equals(currentTab)) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** 返回键交给当前标签页，由它决定（首页、附近：再按一次退出） */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is answered by whatever the current embedded page returns; this activity does
            // not handle it itself.
            return screens.getCurrentActivity().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Embedded pages follow this activity's lifecycle only through these dispatch calls.
        screens.dispatchResume();
    }

    @Override
    protected void onPause() {
        // isFinishing tells the manager whether the embedded pages are finishing along with this
        // activity.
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
