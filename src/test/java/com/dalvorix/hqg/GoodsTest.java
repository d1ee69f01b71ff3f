/*
 * Drives the shopping screens under Robolectric against the test server in the inherited server
 * field. Each test logs a user in, acts on views as a user would, and checks the next screen
 * started, a toast, a dialog or the server's state. Shop-home tests go through shop(), which
 * builds MainActivity and waits for the today's-choice fragment to show goods; today() then
 * reaches its views through that fragment's static instance. Data loaded from the server is polled
 * with AppDriver.until, so a check waits for it instead of reading the screen too early.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.CreateShareActivity;
import com.bralavik.activity.FeedBackActivity;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.activity.NewSearchActivity;
import com.bralavik.activity.OrderActivity;
import com.bralavik.activity.SearchActivity;
import com.bralavik.activity.SearchResultActivity1;
import com.bralevo.activity.MainActivity;
import com.beltara.activity.UpgradeActivity;
import com.bralevo.solbevel.AtyContainer;
import com.dalvorix.hqg.server.Me;
import com.member.activity.OpenMemberActivity;
import com.nornero.activity.TaoZheShopActivity;
import com.nornero.fragment.TodayChoicenessFragment;
import com.sydatix.AtyShakeCoupon;
import com.webview.activity.WebViewActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop home (MainActivity's first tab), today's choice, categories, goods lists, flash sale, search, detail. */
public class GoodsTest extends AppTest {
    /**
     * The account every test here logs in as; later tests also look up this user's favourites,
     * balance, level and orders on the server by this number.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void logIn() {
        AppDriver.loggedIn(server, PHONE);
    }

    /** The shop home as MainActivity shows it, with today's choice loaded. */
    private static TaoZheShopActivity shop() throws Exception {
        // The built MainActivity is not kept; the shop tab's activity is read afterwards from
        // TaoZheShopActivity's static field.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The conditions run in order so each guards the next: the fragment's static instance must
        // exist and have a view before today() looks into it, and the like_list grid must then
        // hold at least one item.
        AppDriver.until("today's choice loaded", () -> TodayChoicenessFragment.todayChoicenessFragment != null
                && TodayChoicenessFragment.todayChoicenessFragment.getView() != null
                && ((GridView) today(R.id.like_list)).getCount() > 0);
        return TaoZheShopActivity.taoZheShopActivity;
    }

    /**
     * Finds a view inside the today's-choice fragment; getView() is null until the fragment has
     * made its view, so callers rely on shop() having waited.
     */
    private static View today(int id) {
        return TodayChoicenessFragment.todayChoicenessFragment.getView().findViewById(id);
    }

    /** The user scrolls the refresh layout's content to its end. */
    private static void scrollToEnd(ViewGroup refreshLayout) {
        // Each ScrollView child is scrolled by its first child's height, which brings the bottom
        // of its content into view; the shop-home test then waits for the next page of goods to be
        // appended.
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i) instanceof ScrollView) {
                ScrollView content = (ScrollView) refreshLayout.getChildAt(i);
                content.scrollTo(0, content.getChildAt(0).getHeight());
            }
        }
    }

    private static String next(Activity from) throws Exception {
        return AppDriver.nextScreen(from, true, 5).getComponent().getClassName();
    }

    /**
     * Finds a top button by its shown label rather than by position. Each item view is made afresh
     * from the adapter, with no view to reuse, just to read its name, and the match is clicked
     * with its position passed as both position and id. A label that no item shows fails the test
     * with an AssertionError naming it.
     */
    private static void tapTopButton(Activity shop, String label) {
        GridView buttons = (GridView) today(R.id.tao_shop_btn);
        for (int i = 0; i < buttons.getAdapter().getCount(); i++) {
            View item = buttons.getAdapter().getView(i, null, buttons);
            if (label.equals(((TextView) item.findViewById(R.id.item_btn_name)).getText().toString())) {
                buttons.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void shopTabShowsCategoriesTodaysChoiceAndLoadsMore() throws Exception {
        TaoZheShopActivity shop = shop();
        // The server's seed has six goods classes; the shop keeps them in a static list and makes
        // one pager page for each.
        assertEquals(6, TaoZheShopActivity.classBeans.size());
        assertEquals(6, ((ViewPager) shop.findViewById(R.id.tao_zhe_vp)).getAdapter().getCount());
        GridView like = (GridView) today(R.id.like_list);
        // The first load shows 20 goods; scrolling to the end appends 4 more, 24 in all, which the
        // wait checks exactly.
        assertEquals(20, like.getCount());
        scrollToEnd((ViewGroup) today(R.id.refresh_layout));
        AppDriver.until("page 3 of 10 appended", () -> like.getCount() == 24);

        // The right part of the title bar dials the service number; Robolectric records the
        // started intent instead of opening anything, and getNextStartedActivity takes it off that
        // record.
        AppDriver.tap(shop.findViewById(R.id.right_layout));
        Intent dial = shadowOf(shop.getApplication()).getNextStartedActivity();
        assertEquals("tel:400-000-0000", dial.getDataString());
        AppDriver.tap(shop.findViewById(R.id.center_layout));
        assertEquals(SearchActivity.class.getName(), next(shop));
        // A first back press on the shop home shows a toast asking for a second press.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysChoiceRoutesEachButtonAndBanner() throws Exception {
        TaoZheShopActivity shop = shop();
        tapTopButton(shop, "女装");
        // Category buttons open CommodityGridActivity with the class id as the cid extra; 女装 has
        // id 1 in the seed.
        Intent grid = AppDriver.nextScreen(shop, true, 1);
        assertEquals(CommodityGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("1", grid.getStringExtra("cid"));
        tapTopButton(shop, "9块9");
        // Tag buttons pass their tag as an extra; for 9块9 it is 9k9.
        assertEquals("9k9", AppDriver.nextScreen(shop, true, 1).getStringExtra("tag"));
        tapTopButton(shop, "帮助中心");
        Intent web = AppDriver.nextScreen(shop, true, 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example:2015/wap/help", web.getStringExtra("url"));
        tapTopButton(shop, "抖券");
        assertEquals(AtyShakeCoupon.class.getName(), next(shop));
        tapTopButton(shop, "开通会员");
        assertEquals(OpenMemberActivity.class.getName(), next(shop));
        tapTopButton(shop, "邀请好友");
        assertEquals(AtyContainer.class.getName(), next(shop));
        tapTopButton(shop, "官网");
        Intent site = AppDriver.nextScreen(shop, true, 1);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://api.example:2015/", site.getDataString());
        AppDriver.tap(((ViewGroup) today(R.id.banner_layout)).getChildAt(0)); // 品牌特卖: goods tagged brand
        assertEquals("brand", AppDriver.nextScreen(shop, true, 1).getStringExtra("tag"));
        AppDriver.tap(today(R.id.limit_layout));
        assertEquals(LimitSaleActivity.class.getName(), next(shop));
        AppDriver.tap(today(R.id.pinpaijingxuan));
        assertEquals("brand", AppDriver.nextScreen(shop, true, 1).getStringExtra("tag"));
    }

    @Test
    public void dailySignInOncePerDay() throws Exception {
        TaoZheShopActivity shop = shop();
        // Sign-in goes through the server, so both toasts are awaited; the second tap on the same
        // day is refused because of the server's record of the first.
        tapTopButton(shop, "每日签到");
        AppDriver.until("signed in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        tapTopButton(shop, "每日签到");
        AppDriver.until("told already", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adPopupOpensItsGoods() throws Exception {
        TaoZheShopActivity shop = shop();
        // The ad popup is the latest dialog once shop() returns; confirming it opens the grid of
        // goods tagged today.
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("今日特价商品已上线，快去看看", ((TextView) pop.findViewById(R.id.ad_content)).getText().toString());
        AppDriver.tap(pop.findViewById(R.id.ad_confirm));
        Intent grid = AppDriver.nextScreen(shop, true, 1);
        assertEquals(CommodityGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("today", grid.getStringExtra("tag"));
    }

    @Test
    public void categoryPageWithSubTabsAndSort() throws Exception {
        TaoZheShopActivity shop = shop();
        ViewPager pager = shop.findViewById(R.id.tao_zhe_vp);
        pager.setCurrentItem(4); // 京东
        View page = pager.getChildAt(pager.getChildCount() - 1);
        // The page's list is reached through currentPage() on every poll, since the page fragment
        // may not have made its view yet; the first sub-class of this category holds three goods
        // in the seed.
        AppDriver.until("京东 goods", () -> {
            RecyclerView list = currentPage(pager).findViewById(R.id.recycler_view);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3; // sub-class 家电
        });
        // orther is the loaded page's view; after its price sort is tapped, the first row laid out
        // must show ￥49.
        View orther = currentPage(pager);
        AppDriver.tap(orther.findViewById(R.id.two_layout)); // price
        RecyclerView list = orther.findViewById(R.id.recycler_view);
        AppDriver.until("sorted by price", () -> list.getChildCount() == 3
                && ((TextView) list.getChildAt(0).findViewById(R.id.now_price)).getText().toString().equals("￥49"));
    }

    /**
     * Title of the first row laid out in the list; the list needs at least one child, or
     * getChildAt(0) is null.
     */
    private static String title(RecyclerView goods) {
        return ((TextView) goods.getChildAt(0).findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Asks the pager's adapter for the fragment at the current position and returns its view,
     * rather than taking a pager child, whose order need not follow page positions; the result is
     * null until that fragment has made its view.
     */
    private static View currentPage(ViewPager pager) {
        return ((android.support.v4.app.Fragment) ((com.nornero.adapter.ViewPagerFraAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getView();
    }

    @Test
    public void goodsListSearchesAndSorts() throws Exception {
        Activity list = Robolectric.buildActivity(CommodityListActivity.class,
                new Intent().putExtra("title", "耳机").putExtra("keywords", "耳机")).setup().get();
        GridView items = list.findViewById(R.id.commodity_list_items);
        AppDriver.until("2 earphones", () -> items.getCount() == 2);
        AppDriver.tap(list.findViewById(R.id.commodity_list_screen_two_layout)); // price, high first
        // The adapter's items are ItemBean objects, so the order is checked on the data, not on
        // drawn rows.
        AppDriver.until("dearest first", () -> ((com.bralavik.bean.ItemBean) items.getItemAtPosition(0)).getEnd_price().equals("9.9"));
    }

    @Test
    public void goodsGridNeedsAKeyword() throws Exception {
        Activity grid = Robolectric.buildActivity(CommodityGridActivity.class, new Intent().putExtra("cid", "2")).setup().get();
        RecyclerView items = grid.findViewById(R.id.recycler_view);
        AppDriver.until("the class's goods", () -> items.getAdapter().getItemCount() > 0);
        AppDriver.settle(grid);
        // The search button checks the input field before any request, so its toast is read at
        // once without waiting.
        AppDriver.tap(grid.findViewById(R.id.search_btn));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        EditText input = grid.findViewById(R.id.search_input);
        shadowOf(grid).setCurrentFocus(input); // the user taps into the field (Robolectric keeps no focus of its own)
        input.setText("手机");
        AppDriver.tap(grid.findViewById(R.id.search_btn));
        AppDriver.until("3 phones", () -> items.getAdapter().getItemCount() == 3);
    }

    @Test
    public void flashSaleShowsTheTappedHour() throws Exception {
        // The hour is read first because the flash-sale screen lays out one hour slot per child,
        // indexed by hour of day; at 14, child 15 is a slot not yet open and child 13 one already
        // past.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Activity sale = Robolectric.buildActivity(LimitSaleActivity.class).setup().get();
        RecyclerView goods = sale.findViewById(R.id.recycler_view);
        AppDriver.until("this hour's goods", () -> goods.getAdapter().getItemCount() == 1);
        RecyclerView hours = sale.findViewById(R.id.top_view);
        // At 23 there is no later slot and at 0 no earlier one, so each check runs only when its
        // neighbour exists.
        if (hour < 23) {
            AppDriver.tap(hours.getChildAt(hour + 1));
            assertEquals("未开启", ShadowToast.getTextOfLatestToast());
        }
        if (hour > 0) {
            // The current title is kept so the wait can tell that the earlier hour's goods have
            // replaced this hour's.
            String now = title(goods);
            AppDriver.tap(hours.getChildAt(hour - 1));
            AppDriver.until("the earlier hour's goods", () -> goods.getChildCount() == 1 && !title(goods).equals(now));
        }
    }

    @Test
    public void searchKeepsHistoryAndHotWords() throws Exception {
        // Hot words are read from the default preferences as one comma-separated string under
        // hot_search, so two words give two views.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("hot_search", "手机,零食").commit(); // what the last login stored from the app config
        Activity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        ViewGroup hot = search.findViewById(R.id.new_search_find);
        assertEquals(2, hot.getChildCount());
        ((EditText) search.findViewById(R.id.new_search_input)).setText("耳机");
        AppDriver.tap(search.findViewById(R.id.new_search_type));
        Intent list = AppDriver.nextScreen(search, true, 1);
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("耳机", list.getStringExtra("keywords"));

        // A fresh search screen shows the word just searched at the top of its history, so the
        // history outlives the first screen; clearing empties the view at once.
        Activity again = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.new_search_history);
        assertEquals("耳机", ((TextView) history.getChildAt(0)).getText().toString());
        AppDriver.tap(again.findViewById(R.id.new_search_clear));
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void goodsDetailCouponShareFavouriteAndFeedback() throws Exception {
        Activity detail = Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("item_id", "1001")).setup().get();
        TextView title = detail.findViewById(R.id.commodity_detail_title);
        AppDriver.until("the item", () -> title.getText().toString().contains("法式碎花连衣裙"));
        assertEquals(4, ((GridView) detail.findViewById(R.id.commodity_detail_like)).getCount()); // guess you like: 女装

        // A browser activity is registered that handles http VIEW intents, so the app finds a
        // browser installed when it picks where to open the coupon.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(browser, web);
        AppDriver.tap(detail.findViewById(R.id.commodity_detail_goods_exchange));
        Intent coupon = AppDriver.nextScreen(detail, true, 2); // a browser but no Taobao app: the coupon opens in the app's web page
        assertEquals(WebViewActivity.class.getName(), coupon.getComponent().getClassName());
        assertTrue(coupon.getStringExtra("url").startsWith("http://api.example:2015/wap/coupon/1001"));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().contains("领券链接"));
        // A second detail screen for the same item, opened after the coupon was taken, shows a
        // ticker of buyers with one entry.
        Activity reopened = Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("item_id", "1001")).setup().get();
        ViewGroup ticker = reopened.findViewById(R.id.flipper);
        AppDriver.until("the buyers' ticker", () -> ticker.getChildCount() == 1 && ticker.getVisibility() == View.VISIBLE);

        AppDriver.tap(detail.findViewById(R.id.commodity_detail_goods_share));
        Intent share = AppDriver.nextScreen(detail, true, 2);
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        Activity create = AppDriver.launch(share);
        assertTrue(((TextView) create.findViewById(R.id.share_content)).getText().toString().startsWith("法式碎花连衣裙"));

        // The favourite button toggles: the first tap adds the item to the user's favourites on
        // the server and the second removes it; both are checked on the server's state.
        AppDriver.tap(detail.findViewById(R.id.commodity_detail_collection_layout));
        AppDriver.until("favourite", () -> server.state.isFavourite(PHONE, "1001"));
        AppDriver.tap(detail.findViewById(R.id.commodity_detail_collection_layout));
        AppDriver.until("not favourite", () -> !server.state.isFavourite(PHONE, "1001"));

        AppDriver.tap(detail.findViewById(R.id.commodity_detail_feed_back));
        // The feedback screen is launched from the intent the button started, then filled in and
        // sent; its success toast comes with the server's answer.
        Activity feedback = AppDriver.launch(AppDriver.nextScreen(detail, true, 1));
        assertTrue(feedback instanceof FeedBackActivity);
        ((EditText) feedback.findViewById(R.id.et_feedmsg)).setText("图片和实物不符");
        AppDriver.tap(feedback.findViewById(R.id.submit));
        AppDriver.until("feedback sent", () -> "问题反馈提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.commodity_detail_upgrade_layout).getVisibility());
        Me.of(server.state).giveBalance(PHONE, 199); // the user becomes a super member, paid from the balance
        Activity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        RecyclerView levels = upgrade.findViewById(R.id.recyclerView);
        AppDriver.until("levels", () -> levels.getChildCount() > 2);
        AppDriver.tap(levels.getChildAt(2));
        AppDriver.tap(upgrade.findViewById(R.id.upgradeBtn));
        // The upgrade is done once the server gives the user a non-empty level; a new detail
        // screen then hides the upgrade bar.
        AppDriver.until("upgraded", () -> !Me.of(server.state).level(PHONE).isEmpty());
        Activity asMember = Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("item_id", "1001")).setup().get();
        AppDriver.until("no upgrade bar", () -> asMember.findViewById(R.id.commodity_detail_upgrade_layout).getVisibility() == View.GONE);
    }

    @Test
    public void oldShopHomeListsGoodsAndTabbedSearchPages() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        AppDriver.tap(tabs.getChildAt(1));
        // The mall tab reports its total count, 24 goods, in a toast once loaded.
        AppDriver.until("the mall's goods", () -> "总共24个商品".equals(ShadowToast.getTextOfLatestToast()));
        View mall = ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0); // the tab's own window
        ListView goods = mall.findViewById(R.id.shop_lv);
        AppDriver.until("10 rows", () -> goods.getAdapter() != null && goods.getAdapter().getCount() >= 10);
        goods.performItemClick(goods.getChildAt(0), 0, 0); // the header's own space: no goods to open

        AppDriver.tap(mall.findViewById(R.id.lookAll));
        Intent all = AppDriver.nextScreen(main, true, 1);
        assertEquals(SearchResultActivity1.class.getName(), all.getComponent().getClassName());
        Activity result = AppDriver.launch(all);
        ViewPager pages = result.findViewById(R.id.viewpager);
        AppDriver.until("the first class's page", () -> pages.getChildCount() > 0);
        ListView list = pages.getChildAt(0).findViewById(R.id.result_lv);
        // Each page has 10 goods and the list adds a footer row, so page 1 gives 11 rows and page
        // 2 gives 21.
        AppDriver.until("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // + footer
        list.setSelection(9); // the user scrolls to the end: page 2 comes next
        AppDriver.until("page 2", () -> list.getAdapter().getCount() == 21);

        AppDriver.tap(result.findViewById(R.id.search_tv));
        assertEquals("请输入要搜索的商品名称！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersTheShopsReported() throws Exception {
        // The server records an order that a shop reported for this user and item 1003; the order
        // screen lists it as the only order.
        server.state.shopReportsOrder(PHONE, "1003", "TB20261210001", 1765400000L);
        Activity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.order_list);
        AppDriver.until("one order", () -> list.getAdapter().getCount() == 1);
    }
}
