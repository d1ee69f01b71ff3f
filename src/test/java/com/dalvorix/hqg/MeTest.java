/*
 * Robolectric tests that drive the app's account pages against the `server` whose state each test
 * seeds first. `@Before` logs in `PHONE`. Each test then seeds balances, fans, orders or
 * favourites through `me` or `server.state`. It opens a page, either as a root in an
 * `AtyContainer` or built directly with Robolectric. It taps and types, polls with `until` until
 * the asynchronous answers land, and asserts texts, toasts, opened screens and the server's state
 * afterwards. Pages pushed inside one activity are followed through `top`, and new activities
 * through `AppDriver.next`/`nextScreen`.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.beltara.activity.CommissionRecordActivity;
import com.beltara.activity.UpgradeActivity;
import com.beltara.activity.UpgradeAwardActivity;
import com.beltara.fragment.FgtBindWithdrawalAccount;
import com.beltara.fragment.FgtPersonalCenter;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralevo.activity.LoginActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.FgtWeb;
import com.bralevo.solbevel.fanxian.FgtFanxian;
import com.bralevo.solbevel.me.FgtBindAlipay;
import com.bralevo.solbevel.me.FgtMe;
import com.bralevo.solbevel.me.FgtMsg;
import com.dalvorix.hqg.server.Me;

import java.util.List;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "me" pages: personal centre, income, team, member upgrade, withdrawal, favourites, messages, sharing. */
public class MeTest extends AppTest {
    /**
     * The logged-in user in every test; the personal centre must show it as the user name and the
     * bind page as the phone.
     */
    private static final String PHONE = "13800138000";
    /** a friend who registered with the user's recommend code (100001), and one who registered with the friend's (100002) */
    private static final String FAN = "13900139001";
    private static final String FAN_OF_FAN = "13900139002";
    /**
     * Seeding and reading helpers over the same state the server answers from, rebuilt for each
     * test.
     */
    private Me.MeState me;

    @Before
    public void logIn() {
        // Runs before each test so every request carries `PHONE`'s session; tests that act as
        // another user call `loggedIn` again and switch back.
        AppDriver.loggedIn(server, PHONE);
        me = Me.of(server.state);
    }

    /** A root screen as MainActivity's tab shows it: its page in an AtyContainer. */
    private static Activity root(Class<? extends Fragment> page) throws Exception {
        // The returned activity may not show its page yet, so callers wait with `until` before
        // reading views.
        return AppDriver.launch(AtyContainer.Companion.root(RuntimeEnvironment.getApplication(), (Class) page));
    }

    /** the page on top in the activity (the app's pages, not the fragments libraries add), or null */
    private static SupportFragment top(Activity a) {
        // Starts as null so a container with no attached page yet yields null rather than failing.
        SupportFragment top = null;
        // Keeps the last visible `SupportFragment` in the manager's list, so after a page is
        // pushed the newest visible one wins; plain fragments are skipped.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment && !f.isHidden()) top = (SupportFragment) f;
        }
        return top;
    }

    private static View find(Activity a, int id) {
        // Throws if there is no top page or its view is not created yet, so callers wait for the
        // page first.
        return top(a).getView().findViewById(id);
    }

    /** the text the view on the top page shows ("" before the page is shown) */
    private static String text(Activity a, int id) {
        // The guard lets `until` conditions poll before the page exists without throwing; each
        // `top` call rescans the fragment list.
        return top(a) == null || top(a).getView() == null ? "" : ((TextView) find(a, id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        AppDriver.tap(find(a, id));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) find(a, id)).setText(text);
    }

    /** the screen the app opened next, started as the system would */
    private static Activity next(Activity from) throws Exception {
        return AppDriver.next(from);
    }

    /** what the app opened: the activity, or for an AtyContainer the page it shows */
    private static String opened(Activity from) throws Exception {
        // Three outcomes: an implicit intent with no component gives action and data, for example
        // the dial intent below; another activity gives its class name; a container gives the
        // simple name of the page it shows.
        Intent next = AppDriver.nextScreen(from, true, 5);
        if (next.getComponent() == null) return next.getAction() + " " + next.getDataString();
        if (!next.getComponent().getClassName().equals(AtyContainer.class.getName())) return next.getComponent().getClassName();
        // A container must be launched for its page fragment to exist, so only this case starts
        // the activity and waits.
        Activity page = AppDriver.launch(next);
        AppDriver.until("page shown", () -> top(page) != null && top(page).getView() != null);
        return top(page).getClass().getSimpleName();
    }

    private static void until(String what, BooleanSupplier condition) throws Exception {
        AppDriver.until(what, condition);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the AtyContainer the app opened next, once its page shows */
    private static Activity container(Activity from) throws Exception {
        // The next activity is assumed to be a container, since the wait below needs a
        // `SupportFragment` on top.
        Activity page = next(from);
        until("page shown", () -> top(page) != null && top(page).getView() != null);
        return page;
    }

    private static int rows(Activity a, int listId) {
        RecyclerView list = (RecyclerView) find(a, listId);
        // A list whose adapter is not set yet counts as empty, so callers can poll it before data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** the text of a view in a row of a list on the top page */
    private static String rowText(Activity a, int listId, int row, int id) {
        // `getChildAt` indexes laid-out child views, not adapter positions, so row 0 is the first
        // visible row and rows not laid out cannot be read.
        return ((TextView) ((RecyclerView) find(a, listId)).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static long now() {
        // Seconds, not milliseconds, as the order reports take them; subtracting 86400 moves an
        // order back one day.
        return System.currentTimeMillis() / 1000;
    }

    /** The user binds an Alipay account from the withdraw page with the code the SMS brought. */
    private void bindAlipay(Activity withdraw) throws Exception {
        // Precondition: the withdraw activity shows `FgtBindWithdrawalAccount`; the bind page is
        // pushed inside the same activity.
        tap(withdraw, R.id.bind_alipay);
        until("bind page", () -> top(withdraw) instanceof FgtBindAlipay && top(withdraw).getView() != null);
        AppDriver.settle(withdraw); // the page fills in the account bound before (api/getalipay): let it answer first
        tap(withdraw, R.id.tv_get_code); // the page has shown the account bound so far by the time the code comes
        // The code exists on the server only after this toast, so reading it any earlier would
        // find nothing sent.
        until("code sent", () -> "验证码已发送".equals(toast()));
        type(withdraw, R.id.et_name, "张三");
        type(withdraw, R.id.et_alipay_account, "zhangsan@example.com");
        // Types the code the server recorded for `PHONE`, the only one the bind call accepts.
        type(withdraw, R.id.et_code, server.state.codeSentTo(PHONE));
        tap(withdraw, R.id.tv_submit);
        // Returning to the withdraw page means the bind succeeded; callers rely on it being on top
        // again.
        until("bound", () -> top(withdraw) instanceof FgtBindWithdrawalAccount);
    }

    /** The personal centre, a root screen, once it has loaded the profile and, 2 s later, the account. */
    private static Activity centre() throws Exception {
        Activity centre = root(FgtPersonalCenter.class);
        // Both fields are waited for because the profile arrives asynchronously and an empty code
        // or another name means it has not landed.
        until("profile", () -> !text(centre, R.id.recommend_code).isEmpty() && text(centre, R.id.user_name).equals(PHONE));
        return centre;
    }

    /** The withdraw page as the personal centre opens it. */
    private static Activity withdrawPage() throws Exception {
        Activity centre = centre();
        // The withdraw row opens a new container activity, which is returned once its page shows.
        tap(centre, R.id.withdraw_layout);
        return container(centre);
    }

    @Test
    public void personalCentreShowsTheUserAndOpensEachPage() throws Exception {
        // Seeded before the centre launches so its first load shows it; 25 is shown with two
        // decimals as "25.00".
        me.giveBalance(PHONE, 25);
        Activity centre = centre();
        assertEquals("激活码：100001", text(centre, R.id.recommend_code));
        assertEquals("25.00", text(centre, R.id.user_balance));
        assertEquals("升级会员", text(centre, R.id.upgrade_btn));

        // The clipboard gets the bare code, without the label the view shows before it.
        tap(centre, R.id.copy_code);
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", clipboard.getText().toString());
        // `ids` and `pages` are parallel arrays: `ids[i]` must open `pages[i]`, so both must keep
        // the same length and order. Pages hosted in `AtyContainer` are given by simple name,
        // other activities by full class name. Three entries open the same web view activity.
        int[] ids = {R.id.view_report, R.id.my_team, R.id.share_friends, R.id.my_collection, R.id.browse_record, R.id.my_order,
                R.id.feed_back, R.id.set_layout, R.id.upgrade_btn, R.id.withdraw_layout, R.id.school_layout, R.id.make_money,
                R.id.recharge_balance, R.id.my_coupon, R.id.proxy_login};
        String[] pages = {"FgtIncomeStatement", "com.beltara.activity.MyTeamActivity", "FgtShare", "FgtFavorit", "FgtLog",
                "com.bralavik.activity.OrderActivity", "com.bralevo.activity.manager.FeedBackActivity", "FgtSetting",
                "com.beltara.activity.UpgradeActivity", "FgtBindWithdrawalAccount", "com.webview.activity.WebViewActivity",
                "com.webview.activity.WebViewActivity", "com.webview.activity.WebViewActivity", "com.bralevo.activity.MyCouponActivity",
                "com.bralevo.activity.manager.ManagerStoreLoginActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(centre, ids[i]);
            // Each tap is read by `opened` before the next one, so every check sees the screen
            // that tap started.
            assertEquals(pages[i], opened(centre));
        }
        tap(centre, R.id.service_telephone);
        // The dial intent has no component, so `opened` returns the action and the tel data joined
        // by a space.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", opened(centre));
        tap(centre, R.id.taobao_order); // Taobao's app, the host, is not on the phone
        assertEquals("请先安装手机淘宝", toast());
    }

    @Test
    public void personalCentreSignsInForTheDay() throws Exception {
        Activity centre = centre();
        tap(centre, R.id.sign_layout);
        // Signing in gives no visible change to check, only this toast.
        until("signed in", () -> "签到成功".equals(toast()));
    }

    @Test
    public void mePageShowsIncomeAndOpensItsPages() throws Exception {
        // 12.5 must show as "12.50"; the order reported today for item 1001 feeds both the today
        // and the total figures.
        me.giveBalance(PHONE, 12.5);
        server.state.shopReportsOrder(PHONE, "1001", "TB1", now());
        Activity mePage = root(FgtMe.class);
        until("income", () -> text(mePage, R.id.tv_money).equals("可提现金额:   ￥ 12.50"));
        assertEquals("￥ 5.45", text(mePage, R.id.tv_today));
        assertEquals("￥ 5.45", text(mePage, R.id.tv_total));
        tap(mePage, R.id.tv_copy);
        assertEquals("100001", ((ClipboardManager) mePage.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        tap(mePage, R.id.ll_tuijianhaoyou);
        Activity share = container(mePage);
        // The invite page pushed from the me page shows the same recommend code as the centre.
        assertEquals("100001", text(share, R.id.recommend_code));
        int[] ids = {R.id.ll_goto_income_detail, R.id.ll_my_team, R.id.ll_setting, R.id.ll_about, R.id.tv_withdraw, R.id.iv_msg};
        String[] pages = {"FgtGoodSale", "FgtMyTeam", "FgtSetting", "FgtAbout", "FgtBindWithdrawalAccount", "com.bralevo.activity.MessageActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(mePage, ids[i]);
            assertEquals(pages[i], opened(mePage));
        }
        tap(mePage, R.id.ll_help);
        // Only the started intent is checked: the help URL travels as its "url" extra and the
        // screen is never launched.
        Intent help = AppDriver.nextScreen(mePage, true, 5);
        assertEquals("http://api.example:2015/wap/help", help.getStringExtra("url"));
    }

    @Test
    public void cashBackOverviewOpensRecordsOrdersAndWithdrawal() throws Exception {
        // The 20 seeded becomes both the withdrawable and the paid-out figure, while the one open
        // order supplies the pending and today's figures.
        me.giveBalance(PHONE, 20);
        server.state.shopReportsOrder(PHONE, "1001", "TB1", now());
        Activity fanxian = root(FgtFanxian.class);
        until("figures", () -> text(fanxian, R.id.tv_money).equals("￥ 20.00"));
        assertEquals("￥ 5.45", text(fanxian, R.id.tv_daifanjine));
        assertEquals("￥ 20.00", text(fanxian, R.id.tv_yifanjine));
        assertEquals("￥ 5.45", text(fanxian, R.id.tv_jinrifanxian));

        tap(fanxian, R.id.tv_fanxianjilu);
        Activity records = container(fanxian);
        // The single record row comes from the seeded balance, shown as a +20.00 credit.
        until("the cash-back paid", () -> rows(records, R.id.rv) == 1);
        assertTrue(rowText(records, R.id.rv, 0, R.id.tv_des).endsWith("返现"));
        assertEquals("+20.00", rowText(records, R.id.rv, 0, R.id.tv_up));

        tap(fanxian, R.id.tv_withdraw);
        Activity withdraw = container(fanxian);
        // The withdraw page opened from here shows the same 20 balance as plain "20.00".
        assertEquals("20.00", text(withdraw, R.id.user_blance));
    }

    @Test
    public void myOrdersListTheReportedOrdersByCashBackState() throws Exception {
        server.state.shopReportsOrder(PHONE, "1001", "TB1", now());
        server.state.shopReportsOrder(PHONE, "1002", "TB2", now());
        server.state.shopReportsOrder(PHONE, "1003", "TB3", now());
        // TB2 is closed with `true` and TB3 with `false`, so the three orders end in the three
        // states the tabs separate, as the trailing comment on `earns` lists.
        server.state.shopClosesOrder(PHONE, "TB2", true);
        server.state.shopClosesOrder(PHONE, "TB3", false);
        Activity fanxian = root(FgtFanxian.class);
        tap(fanxian, R.id.tv_my_order);
        Activity orders = container(fanxian);
        ViewPager pager = (ViewPager) find(orders, R.id.vp);
        // Four tabs: one for all orders, then one per state.
        assertEquals(4, pager.getAdapter().getCount());
        // Assumes `VpAdapter.getItem` returns the fragment the pager shows, since the test waits
        // on that fragment's view.
        Fragment all = ((com.bralevo.solbevel.fanxian.FgtMyOrder.VpAdapter) pager.getAdapter()).getItem(0);
        // The all tab is checked by adapter count because rows beyond the screen may not be laid
        // out.
        until("the orders", () -> all.getView() != null && ((RecyclerView) all.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 3);
        assertEquals("法式碎花连衣裙夏季新款", ((TextView) all.getView().findViewById(R.id.tv_name)).getText().toString());
        String[] earns = {"赚 ￥ 5.45", "赚 ￥ 17.45", "赚 ￥ 6.90"}; // waiting, settled (返现中), voided (失效)
        // Tabs 1 to 3 are compared with `earns[i - 1]`. Selecting each tab lets the pager create
        // its page, and each tab must hold exactly one order.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
            Fragment tab = ((com.bralevo.solbevel.fanxian.FgtMyOrder.VpAdapter) pager.getAdapter()).getItem(i);
            until("tab " + i, () -> tab.getView() != null && ((RecyclerView) tab.getView().findViewById(R.id.rv)).getChildCount() == 1);
            assertEquals(earns[i - 1], ((TextView) tab.getView().findViewById(R.id.tv_zhuan)).getText().toString());
        }
    }

    @Test
    public void webPageShowsTheCashBackExplanation() throws Exception {
        Activity fanxian = root(FgtFanxian.class);
        tap(fanxian, R.id.tv_shuoming);
        Activity web = container(fanxian);
        assertTrue(top(web) instanceof FgtWeb);
        assertEquals("返现说明", text(web, R.id.centerText));
        // The explanation is loaded as data with a base URL, not from a URL, so the shadow's last
        // loaded data is searched for the text.
        assertTrue(shadowOf((WebView) find(web, R.id.web)).getLastLoadDataWithBaseURL().data.contains("确认收货后返现到账"));
    }

    @Test
    public void incomeReportSumsOwnAndTeamOrdersAndLinksItsLists() throws Exception {
        // `FAN` joins with `PHONE`'s code, and both report the same item, so the report adds the
        // fan's share to `PHONE`'s own figure.
        me.joinsWithCode(FAN, "100001");
        server.state.shopReportsOrder(PHONE, "1001", "TB1", now());
        server.state.shopReportsOrder(FAN, "1001", "TB2", now());
        Activity centre = centre();
        tap(centre, R.id.view_report);
        Activity report = container(centre);
        until("figures", () -> text(report, R.id.zongyugushouru).equals("￥ 6.54")); // 5.45 + 20% of the fan's 5.45
        assertEquals("￥ 6.54", text(report, R.id.chengjiaoyugushouru));
        // The payment count includes both orders, the fan's as well, and is shown with two
        // decimals.
        assertEquals("2.00", text(report, R.id.fukuanbishu));
        // No order is closed, so nothing is settled yet.
        assertEquals("￥ 0.00", text(report, R.id.yijisuanshouru));
        tap(report, R.id.yongjinbaobiao);
        assertEquals(CommissionRecordActivity.class.getName(), opened(report));
        tap(report, R.id.shengjijiangli);
        assertEquals(UpgradeAwardActivity.class.getName(), opened(report));
        tap(report, R.id.income_details);
        // The detail page is pushed inside the report activity, so the wait is on its top page
        // rather than on a new screen.
        until("order detail", () -> top(report).getClass().getSimpleName().equals("FgtOrderDetail"));
    }

    @Test
    public void goodsSaleIncomeShowsTodayAndYesterday() throws Exception {
        server.state.shopReportsOrder(PHONE, "1001", "TB1", now());
        // Item 1003 reported a day earlier falls under yesterday only, which keeps the two tabs'
        // figures apart.
        server.state.shopReportsOrder(PHONE, "1003", "TB2", now() - 86400);
        // Only today's order is closed, so only today shows a settled figure.
        server.state.shopClosesOrder(PHONE, "TB1", true);
        Activity mePage = root(FgtMe.class);
        tap(mePage, R.id.ll_goto_income_detail);
        Activity sale = container(mePage);
        until("today", () -> text(sale, R.id.tv_chengjiaoyugushouru).equals("￥ 5.45"));
        // The fields use different number formats, one decimal here and two elsewhere; the asserts
        // pin each as shown.
        assertEquals("￥ 1.0", text(sale, R.id.tv_fukuanbishu));
        assertEquals("￥ 5.45", text(sale, R.id.tv_jiesuanyugushouru)); // settled
        assertEquals("￥ 12.35", text(sale, R.id.tv_zongyugushouru)); // 5.45 + 6.9, rounded
        assertEquals("￥ 5.45", text(sale, R.id.tv_yijisuanshouru));
        // Asserted without polling, so the yesterday figures must be in place as soon as the tab
        // is tapped.
        tap(sale, R.id.tv_yestoday);
        assertEquals("￥ 6.9", text(sale, R.id.tv_chengjiaoyugushouru));
        assertEquals("￥ 0.0", text(sale, R.id.tv_jiesuanyugushouru));
    }

    @Test
    public void orderDetailListsMineAndTheFansOrders() throws Exception {
        me.joinsWithCode(FAN, "100001");
        server.state.shopReportsOrder(PHONE, "1001", "TB1", now());
        server.state.shopReportsOrder(FAN, "1001", "TB2", now());
        Activity mePage = root(FgtMe.class);
        tap(mePage, R.id.ll_goto_income_detail);
        Activity sale = container(mePage);
        tap(sale, R.id.ll_order_detail);
        // The first tab lists only `PHONE`'s own order.
        until("my orders", () -> top(sale).getClass().getSimpleName().equals("FgtOrderDetail") && rows(sale, R.id.rv) == 1);
        assertEquals("赚 ￥ 5.45", rowText(sale, R.id.rv, 0, R.id.tv_zhuan));
        tap(sale, R.id.tv_b);
        // The second tab lists the fan's order, earning 1.09 for `PHONE`; the list is polled by
        // laid-out rows because it reloads on each tab.
        until("the fan's order", () -> ((RecyclerView) find(sale, R.id.rv)).getChildCount() == 1
                && rowText(sale, R.id.rv, 0, R.id.tv_zhuan).equals("赚 ￥ 1.09"));
        tap(sale, R.id.tv_c);
        // The third tab is empty because no fan of a fan exists in this test.
        until("no recommended fans", () -> rows(sale, R.id.rv) == 0);
    }

    @Test
    public void upgradeRewardComesFromAFanWhoUpgrades() throws Exception {
        me.joinsWithCode(FAN, "100001");
        // The upgrade is made as `FAN`, so its reward goes to `PHONE`, who recruited the fan.
        AppDriver.loggedIn(server, FAN);
        me.giveBalance(FAN, 199);
        Activity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        RecyclerView levels = upgrade.findViewById(R.id.recyclerView);
        until("levels", () -> levels.getChildCount() > 2);
        // Row 2 costs 199, which the 199 seeded on the line above covers exactly.
        AppDriver.tap(levels.getChildAt(2)); // 超级会员, paid from the balance
        AppDriver.tap(upgrade.findViewById(R.id.upgradeBtn));
        until("upgraded", () -> "开通成功".equals(toast()));
        // The server stores the fan's new level as the string "2".
        assertEquals("2", me.level(FAN));

        // Switched back so the award list is fetched for `PHONE`.
        AppDriver.loggedIn(server, PHONE);
        Activity awards = Robolectric.buildActivity(UpgradeAwardActivity.class).setup().get();
        RecyclerView list = awards.findViewById(R.id.recycler_view);
        until("the reward", () -> list.getChildCount() == 1);
        // The fan's number is shown with its middle four digits masked.
        assertEquals("139****9001", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("19.90", ((TextView) list.getChildAt(0).findViewById(R.id.user_balance)).getText().toString());
        // The reward of 19.90, a tenth of the 199 paid, is also credited to `PHONE`'s balance.
        assertEquals(19.9, me.balance(PHONE), 0.001);
    }

    @Test
    public void commissionRecordsListTheFansOrders() throws Exception {
        me.joinsWithCode(FAN, "100001");
        server.state.shopReportsOrder(FAN, "1001", "TB2", now());
        // Built directly while `PHONE` is logged in; the list shows the same 1.09 the order detail
        // shows for the fan's order.
        Activity records = Robolectric.buildActivity(CommissionRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        until("the fan's commission", () -> list.getChildCount() == 1);
        assertEquals("139****9001", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("1.09", ((TextView) list.getChildAt(0).findViewById(R.id.user_balance)).getText().toString());
    }

    @Test
    public void accountDetailSplitsIncomeAndPayments() throws Exception {
        // The 30 seeded is the only account movement, so it is the single income row and nothing
        // is paid out.
        me.giveBalance(PHONE, 30);
        Activity withdraw = withdrawPage();
        tap(withdraw, R.id.account_detail);
        until("account detail", () -> top(withdraw).getClass().getSimpleName().equals("FgtAccountDetail"));
        ViewPager pager = (ViewPager) find(withdraw, R.id.vp);
        // Tab 1 is the income tab and tab 2 the payments tab, as the indexes below assume.
        assertEquals("收入", pager.getAdapter().getPageTitle(1));
        Fragment all = ((com.bralevo.solbevel.fanxian.FgtMyOrder.VpAdapter) pager.getAdapter()).getItem(0);
        until("the gift", () -> all.getView() != null && ((RecyclerView) all.getView().findViewById(R.id.rv)).getChildCount() == 1);
        assertEquals("+30.00", ((TextView) all.getView().findViewById(R.id.tv_up)).getText().toString());
        pager.setCurrentItem(2);
        Fragment pay = ((com.bralevo.solbevel.fanxian.FgtMyOrder.VpAdapter) pager.getAdapter()).getItem(2);
        // An empty list has no children to count, so the adapter count is polled instead.
        until("no payments", () -> pay.getView() != null && ((RecyclerView) pay.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void myTeamListsTheFansByTabAndSearches() throws Exception {
        // `FAN` is a direct fan and `FAN_OF_FAN` a recommended one, so each of the two tabs counts
        // one.
        me.joinsWithCode(FAN, "100001");
        me.joinsWithCode(FAN_OF_FAN, "100002");
        Activity centre = centre();
        tap(centre, R.id.my_team);
        Activity team = next(centre);
        RecyclerView list = team.findViewById(R.id.recycler_view);
        until("direct fans", () -> list.getChildCount() == 1);
        assertEquals("直属粉丝(1)", ((TextView) team.findViewById(R.id.text_b)).getText().toString());
        assertEquals("推荐粉丝(1)", ((TextView) team.findViewById(R.id.text_c)).getText().toString());
        assertEquals(FAN, ((TextView) list.getChildAt(0).findViewById(R.id.user_phone)).getText().toString());

        // Searching with an empty box is refused at once with a toast, with no request.
        AppDriver.tap(team.findViewById(R.id.search_text));
        assertEquals("请输入手机号或姓名搜索", toast());
        // The all tab lists both fans.
        AppDriver.tap(team.findViewById(R.id.layout_a)); // all
        until("both fans", () -> list.getChildCount() == 2);
        ((EditText) team.findViewById(R.id.search_input)).setText("9002");
        AppDriver.tap(team.findViewById(R.id.search_text));
        until("found", () -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.user_phone)).getText().toString().equals(FAN_OF_FAN));
    }

    @Test
    public void teamPageChangesAFansRemark() throws Exception {
        me.joinsWithCode(FAN, "100001");
        Activity mePage = root(FgtMe.class);
        tap(mePage, R.id.ll_my_team);
        Activity team = container(mePage);
        // Waits for both the adapter count and a laid-out row, so `getChildAt(0)` is not null when
        // tapped.
        until("the fan", () -> rows(team, R.id.rv) == 1 && ((RecyclerView) find(team, R.id.rv)).getChildCount() == 1);
        AppDriver.tap(((RecyclerView) find(team, R.id.rv)).getChildAt(0).findViewById(R.id.tv_change_nickname));
        // The latest dialog is the remark dialog the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with the remark empty must be refused with a toast.
        AppDriver.tap(dialog.findViewById(R.id.tv_submit));
        until("asked for a remark", () -> "请输入备注".equals(toast()));

        AppDriver.tap(((RecyclerView) find(team, R.id.rv)).getChildAt(0).findViewById(R.id.tv_change_nickname));
        // Reopening builds a new dialog, so the latest one is fetched again.
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et)).setText("表弟");
        AppDriver.tap(again.findViewById(R.id.tv_submit));
        // The row shows the new remark once the change toast appears.
        until("changed", () -> "修改成功".equals(toast()) && rowText(team, R.id.rv, 0, R.id.tv_name).equals("表弟"));
        tap(team, R.id.tv_search); // the server keeps it
        until("kept", () -> rowText(team, R.id.rv, 0, R.id.tv_name).equals("表弟"));
    }

    @Test
    public void upgradeChecksTheLevelAndTheBalance() throws Exception {
        Activity centre = centre();
        tap(centre, R.id.upgrade_btn);
        Activity upgrade = next(centre);
        RecyclerView levels = upgrade.findViewById(R.id.recyclerView);
        until("levels", () -> levels.getChildCount() > 2);
        // `PHONE` has invited no fans, and row 0 shows how many are still needed.
        assertEquals("已邀请粉丝0人，还差10人成为VIP会员", ((TextView) levels.getChildAt(0).findViewById(R.id.centerText)).getText().toString());
        AppDriver.tap(levels.getChildAt(0)); // the invitation row is no level
        AppDriver.tap(upgrade.findViewById(R.id.upgradeBtn));
        assertEquals("请选择等级", toast());
        // Selecting row 2 puts its price, 199, on the button.
        AppDriver.tap(levels.getChildAt(2));
        assertEquals("确定支付 ¥199元", ((TextView) upgrade.findViewById(R.id.upgradeBtn)).getText().toString());
        AppDriver.tap(upgrade.findViewById(R.id.upgradeBtn));
        // `PHONE` has no balance, so the server refuses and the level stays empty.
        until("refused", () -> "余额不足".equals(toast()));
        assertEquals("", me.level(PHONE));
    }

    @Test
    public void upgradeWithAlipayStopsAtAlipay() throws Exception {
        Activity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        RecyclerView levels = upgrade.findViewById(R.id.recyclerView);
        until("levels", () -> levels.getChildCount() > 2);
        // Unlike the test above, no row is tapped, so the first level and its price are
        // preselected.
        assertEquals("确定支付 ¥99元", ((TextView) upgrade.findViewById(R.id.upgradeBtn)).getText().toString()); // VIP, Alipay chosen
        AppDriver.tap(upgrade.findViewById(R.id.upgradeBtn));
        until("Alipay's answer", () -> "支付失败".equals(toast())); // no Alipay app on the phone: not paid
        // The server records the unpaid order before the payment app is asked, and it stays
        // unpaid.
        assertEquals("[alipay 1]", me.unpaidOrders(PHONE).toString());
        assertEquals("", me.level(PHONE));
    }

    @Test
    public void upgradeWithWeChatStopsAtWeChat() throws Exception {
        Activity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        RecyclerView levels = upgrade.findViewById(R.id.recyclerView);
        until("levels", () -> levels.getChildCount() > 2);
        // Switches the payment method before paying, so the server records a WeChat order instead.
        AppDriver.tap(upgrade.findViewById(R.id.weChatPayLayout));
        AppDriver.tap(upgrade.findViewById(R.id.upgradeBtn));
        until("WeChat's prepay order", () -> me.unpaidOrders(PHONE).contains("wechat 1")); // handed to WeChat, which is not here
        // Lets the remaining callbacks run, so the level is checked after the app has finished
        // reacting.
        AppDriver.settle(upgrade);
        assertEquals("", me.level(PHONE));
    }

    @Test
    public void bindAlipayNeedsEveryFieldAndTheSmsCode() throws Exception {
        Activity withdraw = withdrawPage();
        tap(withdraw, R.id.bind_alipay);
        until("bind page", () -> top(withdraw) instanceof FgtBindAlipay && top(withdraw).getView() != null);
        AppDriver.settle(withdraw); // the page fills in the account bound before (api/getalipay): let it answer first
        // The bind page shows the logged-in phone once its own load has answered.
        assertEquals(PHONE, text(withdraw, R.id.tv_phone));
        // Submitting with every field empty is refused at once, before any request.
        tap(withdraw, R.id.tv_submit);
        assertEquals("请完整输入本页信息", toast());
        tap(withdraw, R.id.tv_get_code);
        until("code sent", () -> "验证码已发送".equals(toast()));
        // After the code is sent, the button turns into a countdown.
        until("count down", () -> text(withdraw, R.id.tv_get_code).endsWith("秒后重试"));
        type(withdraw, R.id.et_name, "张三");
        type(withdraw, R.id.et_alipay_account, "zhangsan@example.com");
        // Picks whichever of two fixed codes differs from the one sent, so this submission is
        // always wrong.
        type(withdraw, R.id.et_code, "000000".equals(server.state.codeSentTo(PHONE)) ? "111111" : "000000");
        tap(withdraw, R.id.tv_submit);
        until("wrong code", () -> "验证码错误".equals(toast()));
        // Retyping the code actually sent makes the same form succeed.
        type(withdraw, R.id.et_code, server.state.codeSentTo(PHONE));
        tap(withdraw, R.id.tv_submit);
        until("bound", () -> top(withdraw) instanceof FgtBindWithdrawalAccount);
        // The withdraw page then shows the bound account.
        until("shown", () -> text(withdraw, R.id.alipay_account).equals("支付宝账号：zhangsan@example.com"));
    }

    @Test
    public void withdrawChecksTheAmountAndLowersTheBalance() throws Exception {
        me.giveBalance(PHONE, 30);
        Activity withdraw = withdrawPage();
        // Waits for the withdraw rules to load; they set the minimum shown as the hint.
        until("rules", () -> ((EditText) find(withdraw, R.id.input_money)).getHint().toString().equals("最低提现金额 ¥10"));
        // An empty amount and a lone dot are both treated as no amount.
        for (String amount : new String[]{"", "."}) {
            type(withdraw, R.id.input_money, amount);
            tap(withdraw, R.id.withdraw_btn);
            assertEquals("请输入提现金额！", toast());
        }
        // 40 is above the balance of 30.
        type(withdraw, R.id.input_money, "40");
        tap(withdraw, R.id.withdraw_btn);
        assertEquals("提现金额大于余额！", toast());
        // 10 passes the amount checks but is refused because no account is bound yet.
        type(withdraw, R.id.input_money, "10");
        tap(withdraw, R.id.withdraw_btn);
        until("no Alipay yet", () -> "请先绑定支付宝".equals(toast()));

        bindAlipay(withdraw);
        tap(withdraw, R.id.withdraw_btn);
        // With an account bound, the same 10 goes through and the page finishes.
        until("withdrawn", () -> "提现申请已提交".equals(toast()));
        assertTrue(withdraw.isFinishing());
        // 30 minus the 10 withdrawn leaves 20.
        assertEquals(20, me.balance(PHONE), 0.001);
    }

    @Test
    public void memberBalanceIsWithdrawnInHundreds() throws Exception {
        // The member balance is seeded separately from the ordinary balance used elsewhere.
        me.giveMemberBalance(PHONE, 250);
        Activity withdraw = withdrawPage();
        bindAlipay(withdraw);
        // This tab switches the page to the member balance and its rules.
        tap(withdraw, R.id.text_two);
        until("rules", () -> text(withdraw, R.id.get_money).equals("195.0"));
        // Of 250, only the whole hundreds, 200, can be withdrawn; the page shows 195.0 as the
        // amount received.
        assertEquals("200.0", text(withdraw, R.id.withdrawal_balance));
        tap(withdraw, R.id.withdraw_btn);
        until("withdrawn", () -> "提取成功".equals(toast()));
        // 250 minus the 200 withdrawn leaves 50.
        assertEquals(50, me.memberBalance(PHONE), 0.001);
    }

    @Test
    public void favouritesListAndRemoveItems() throws Exception {
        // The favourite is added from the item's detail page and checked on the server before the
        // list is opened.
        Activity detail = Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("item_id", "1001")).setup().get();
        AppDriver.tap(detail.findViewById(R.id.commodity_detail_collection_layout));
        until("favourite", () -> server.state.isFavourite(PHONE, "1001"));
        Activity centre = centre();
        tap(centre, R.id.my_collection);
        Activity favourites = container(centre);
        until("listed", () -> ((RecyclerView) find(favourites, R.id.rv)).getChildCount() == 1);
        // The row shows the item's coupon value.
        assertEquals("优惠券:￥20", rowText(favourites, R.id.rv, 0, R.id.tv_quan));
        // Deleting removes the row and the favourite on the server.
        AppDriver.tap(((RecyclerView) find(favourites, R.id.rv)).getChildAt(0).findViewById(R.id.iv_delete));
        until("removed", () -> rows(favourites, R.id.rv) == 0);
        assertFalse(server.state.isFavourite(PHONE, "1001"));
    }

    @Test
    public void browseHistoryListsTheViewedItemsLatestFirst() throws Exception {
        for (String item : new String[]{"1001", "1002"}) {
            // Opening a detail page is what records the view; waiting for the title ensures the
            // item loaded and was recorded.
            Activity detail = Robolectric.buildActivity(CommodityDetailActivity.class, new Intent().putExtra("item_id", item)).setup().get();
            until("viewed " + item, () -> !((TextView) detail.findViewById(R.id.commodity_detail_title)).getText().toString().isEmpty());
        }
        Activity centre = centre();
        tap(centre, R.id.browse_record);
        Activity history = container(centre);
        until("listed", () -> ((RecyclerView) find(history, R.id.rv)).getChildCount() == 2);
        // Row 0 is the item viewed last, 1002, whose title is pinned here.
        assertEquals("天猫 真丝连衣裙 收腰显瘦", rowText(history, R.id.rv, 0, R.id.tv_name));
    }

    @Test
    public void messagesOpenTheirPage() throws Exception {
        Activity messages = root(FgtMsg.class);
        // The first child must already be a row with a title view before `rowText` can read it.
        until("listed", () -> ((RecyclerView) find(messages, R.id.rv)).getChildCount() > 0
                && ((RecyclerView) find(messages, R.id.rv)).getChildAt(0).findViewById(R.id.tv_title) != null);
        assertEquals("欢迎使用好省购", rowText(messages, R.id.rv, 0, R.id.tv_title));
        // Tapping a message pushes a web page in the same activity, loading the message by its id.
        AppDriver.tap(((RecyclerView) find(messages, R.id.rv)).getChildAt(0));
        until("message page", () -> top(messages) instanceof FgtWeb);
        assertEquals("http://tk.shop.example:2015//appweb/msg?id=112", shadowOf((WebView) find(messages, R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void invitePageShowsPostersAndSharesThem() throws Exception {
        Activity centre = centre();
        tap(centre, R.id.share_friends);
        Activity share = container(centre);
        assertEquals("100001", text(share, R.id.recommend_code));
        until("posters", () -> ((ViewPager) find(share, R.id.vp)).getAdapter() != null);
        // Two posters are loaded into the pager.
        assertEquals(2, ((ViewPager) find(share, R.id.vp)).getAdapter().getCount());
        tap(share, R.id.copy_layout);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        until("invitation copied", () -> "复制成功".equals(toast()));
        // The copied invitation ends with the registration link carrying `PHONE`'s code.
        assertTrue(clipboard.getText().toString().endsWith("http://api.example:2015/wap/reg?rcode=100001"));
        tap(share, R.id.ll_wechat); // the poster goes to WeChat, the host
        // Lets the share hand-off finish before the next tap.
        AppDriver.settle(share);
        tap(share, R.id.ll_face);
        // Face-to-face sharing is pushed in the same activity.
        until("face to face", () -> top(share).getClass().getSimpleName().equals("FgtFaceShare"));
        assertEquals("面对面分享", text(share, R.id.centerText));
    }

    @Test
    public void settingsLogOutToTheLoginScreen() throws Exception {
        Activity mePage = root(FgtMe.class);
        tap(mePage, R.id.ll_setting);
        Activity settings = container(mePage);
        // The version shows as a name followed by a number in brackets.
        assertTrue(text(settings, R.id.tv_version).matches(".+ \\(\\d+\\)"));
        tap(settings, R.id.tv_logout);
        // Logging out starts the login screen.
        Intent login = AppDriver.nextScreen(settings, true, 5);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A null cached account counts as cleared, like an empty one.
        assertEquals("", UserDataCache.getSingle().getAccount() == null ? "" : UserDataCache.getSingle().getAccount());
        // The stored token must be gone, so later requests carry no session.
        assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(settings).getString("token", ""));
    }
}
