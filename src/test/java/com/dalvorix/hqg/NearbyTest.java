/*
 * Drives the app's nearby-merchant screens under Robolectric. Before each test the user is logged
 * in, and the tests reach RenbeNoActivity through MainActivity's third tab. From there they follow
 * taps through the module grid, the merchant lists, a merchant's detail and the detail's tabbed
 * pages. The private helpers build on each other: nearby waits for the home to load, tapModule
 * clicks a grid cell by its label, merchant chains the two to open a detail, page brings a
 * fragment pager to an index, and started and screen read the intent that a tap fired.
 * Asynchronous loads are awaited with AppDriver.until, so each assertion reads views that a
 * response has already filled.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.activity.FindMoreActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.data.bean.FriendDynicBean;
import com.renbeno.activity.MapActivity;
import com.renbeno.activity.MerchantDetailsActivity;
import com.renbeno.activity.RenbeNoActivity;
import com.renbeno.activity.RenbeNoListActivity;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby merchants: MainActivity's "附近" tab, its module grid, merchant lists, detail, products, coupons and posts. */
public class NearbyTest extends AppTest {
    private static final String PHONE = "13800138000";

    /**
     * Runs before each test, so every screen below opens in the state that AppDriver.loggedIn sets
     * up.
     */
    @Before
    public void logIn() {
        AppDriver.loggedIn(server, PHONE);
    }

    /** The nearby tab as MainActivity shows it, with the own store loaded. */
    private static RenbeNoActivity nearby() throws Exception {
        // setup() takes the activity through create, start and resume, so its tab bar exists
        // before the tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child index 2 is the third tab, so these tests depend on the nearby tab keeping that
        // position in the tab bar.
        AppDriver.tap(((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2));
        // The tap does not return the tab's activity, so it is read from RenbeNoActivity's static
        // renbeNoActivity field.
        RenbeNoActivity home = RenbeNoActivity.renbeNoActivity;
        // A matching own-store name shows that the store request has answered. Later checks on the
        // call number and the store pager rely on that.
        AppDriver.until("own store loaded", () -> text(home.findViewById(R.id.personal_stores_merchant_name)).equals("好省购体验店"));
        return home;
    }

    /** A merchant's detail, reached from the merchant list the grid's "附近商家" opens. */
    private static Activity merchant(int row) throws Exception {
        // tapModule returns the home it tapped, and AppDriver.next yields the activity started
        // from it, here the merchant list.
        Activity list = AppDriver.next(tapModule(nearby(), "附近商家"));
        RecyclerView merchants = page(list.findViewById(R.id.nearby_businesses_list_view_pager), 0).findViewById(R.id.merchant_item_recycler_view);
        // Ten rows make one loaded page, so row must be below 10; getChildAt returns null for an
        // index past the last child.
        AppDriver.until("merchants listed", () -> merchants.getChildCount() == 10);
        AppDriver.tap(merchants.getChildAt(row));
        Activity detail = AppDriver.next(list);
        // A non-empty merchant name marks the detail's request as answered.
        AppDriver.until("merchant loaded", () -> text(detail.findViewById(R.id.merchant_details_merchant_name)).length() > 0);
        return detail;
    }

    /**
     * Throws ClassCastException when v is not a TextView and NullPointerException when v is null,
     * so callers pass only ids of text views that exist.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The shown page of a pager of fragments (the user swipes to it). */
    private static View page(ViewPager pager, int index) throws Exception {
        // Waits until the adapter exists and holds more than index pages; for index 2 the count
        // must reach at least 3.
        AppDriver.until("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
        pager.setCurrentItem(index);
        // The cast requires a FragmentStatePagerAdapter; any other adapter type fails here.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        // A fragment's view stays null until the pager creates it, so this wait covers
        // setCurrentItem taking effect.
        AppDriver.until("page shown", () -> page.getView() != null);
        return page.getView();
    }

    /** The texts of one view of each row. */
    private static List<String> rows(ViewGroup list, int id) {
        // Only attached child views are read, so rows scrolled out of the list are missed. Rows
        // lacking the id are skipped, so the result can be shorter than getChildCount.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) out.add(text(v));
        }
        return out;
    }

    private static Activity tapModule(RenbeNoActivity home, String name) {
        GridView grid = home.findViewById(R.id.shop_gv);
        // Only the grid's laid-out children are scanned, so a module that is not among them ends
        // in the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(text(grid.getChildAt(i).findViewById(R.id.item_btn_name)))) {
                // Position and id both get the index i. Returning home lets callers chain started
                // or AppDriver.next onto the activity that was tapped.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return home;
            }
        }
        throw new AssertionError("no module " + name);
    }

    private static Intent started(Activity from) throws Exception {
        return AppDriver.nextScreen(from, true, 1);
    }

    private static String screen(Intent intent) {
        // getComponent is null for an implicit intent such as a tel: dial, so screen is only
        // applied to intents that name an activity.
        return intent.getComponent().getClassName();
    }

    @Test
    public void nearbyTabShowsOwnStoreBannersAndMerchantsByClass() throws Exception {
        RenbeNoActivity home = nearby();
        assertEquals("欢迎使用好省购，附近商家优惠多多", text(home.findViewById(R.id.led_text)));
        assertEquals("020-88880001", text(home.findViewById(R.id.personal_stores_call_number)));
        assertEquals(4, ((ViewPager) home.findViewById(R.id.personal_stores_view_pager)).getAdapter().getCount());
        // Banner children get click listeners only after the banners load, so the tap waits for
        // that first.
        AppDriver.until("banners", () -> ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0).hasOnClickListeners());
        AppDriver.tap(((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0));
        assertEquals("http://api.example:2015/wap/nearby/banner/1", started(home).getStringExtra("url"));
        AppDriver.tap(home.findViewById(R.id.personal_stores_call_number));
        assertEquals("tel:020-88880001", started(home).getDataString());
        AppDriver.tap(home.findViewById(R.id.personal_stores_goto_layout));
        // The link carries the store's coordinates after to=, while from is 0,0 in this run.
        assertEquals("http://uri.amap.com/navigation?from=0,0&to=113.3344,23.1691", started(home).getDataString());

        // Tapping the second merchant header makes the class pager's layout visible.
        AppDriver.tap(home.findViewById(R.id.nearby_merchant_text_two));
        assertEquals(View.VISIBLE, home.findViewById(R.id.nearby_merchant_layout_two).getVisibility());
        ViewPager classes = home.findViewById(R.id.nearby_merchant_view_pager);
        assertEquals(4, classes.getAdapter().getCount());
        RecyclerView food = page(classes, 0).findViewById(R.id.merchant_item_recycler_view);
        // Ten rows are the first page of food merchants, and the own store is expected to be the
        // first of them.
        AppDriver.until("the nearest food merchants", () -> food.getChildCount() == 10);
        assertEquals("好省购体验店", rows(food, R.id.merchant_name).get(0));

        EditText search = home.findViewById(R.id.nearby_merchant_input_edit);
        // The current focus is set on the shadow so the editor action finds the search field
        // focused, as it would after the user typed.
        shadowOf(home).setCurrentFocus(search);
        search.setText("火锅");
        // The IME search action reloads page 0 with the keyword, which leaves a single matching
        // merchant.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = page(classes, 0).findViewById(R.id.merchant_item_recycler_view);
        AppDriver.until("the hot pot", () -> rows(found, R.id.merchant_name).equals(List.of("潮汕牛肉火锅")));

        // The first back press shows a toast instead of leaving.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationBarPicksAnAddressOnTheMapScreen() throws Exception {
        RenbeNoActivity home = nearby();
        AppDriver.tap(home.findViewById(R.id.location_layout));
        // The pick intent is kept because receiveResult matches the result to the request made
        // with that intent.
        Intent pick = started(home);
        Activity map = AppDriver.launch(pick);
        ((EditText) map.findViewById(R.id.map_address_edit)).setText("天河路100号");
        AppDriver.tap(map.findViewById(R.id.map_confirm));
        assertTrue(map.isFinishing());
        // Robolectric does not return the map's result by itself. It is replayed into home here
        // with the code and intent the map set before it finished.
        shadowOf(home).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("天河路100号", text(home.findViewById(R.id.location_text)));
    }

    @Test
    public void mapScreenNeedsAnAddress() throws Exception {
        // The map screen is built on its own, so only its empty-address check is exercised.
        Activity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        AppDriver.tap(map.findViewById(R.id.map_confirm));
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        // Confirming with an empty field keeps the map open.
        assertTrue(!map.isFinishing());
    }

    @Test
    public void moduleGridOpensEachModule() throws Exception {
        RenbeNoActivity home = nearby();
        // Seventeen cells are expected, and each label below must be among the laid-out ones.
        assertEquals(17, ((GridView) home.findViewById(R.id.shop_gv)).getCount());
        assertEquals("http://api.example:2015/wap/nearby/recommend", started(tapModule(home, "商家推荐")).getStringExtra("url"));
        assertEquals("com.bralevo.activity.RechargeActivity", screen(started(tapModule(home, "充值"))));
        assertEquals("http://api.example:2015/wap/pay", started(tapModule(home, "充值记录")).getStringExtra("url"));
        // The balance module opens a dialog rather than a screen, and the dialog is dismissed
        // before the next module is tapped.
        tapModule(home, "余额查询");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("com.bralevo.activity.LotteryActivity", screen(started(tapModule(home, "免费抽奖"))));
        assertEquals("http://api.example:2015/wap/shop", started(tapModule(home, "线上商城")).getStringExtra("url"));
        assertEquals("tel:400-000-0000", started(tapModule(home, "客服热线")).getDataString());
        // FindMoreActivity is launched so the test can check its title and the URL its WebView
        // loads.
        Intent more = started(tapModule(home, "更多精彩"));
        assertEquals(FindMoreActivity.class.getName(), screen(more));
        Activity find = AppDriver.launch(more);
        assertEquals("更多精彩", text(find.findViewById(R.id.base_title)));
        assertEquals("http://api.example:2015/wap/brilliant", shadowOf((WebView) find.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("com.bralevo.activity.manager.ManagerStoreLoginActivity", screen(started(tapModule(home, "商家管理"))));
        // The call-record URL is checked only by prefix, since more path follows /k/.
        assertTrue(started(tapModule(home, "通话记录")).getStringExtra("url").startsWith("http://api.example:2015/sync/cdr/k/"));
        assertEquals("com.bralevo.activity.VipActivity", screen(started(tapModule(home, "开通VIP"))));
        // The chooser wraps the send intent in EXTRA_INTENT, so the shared text is read from that
        // inner intent.
        Intent share = started(tapModule(home, "推荐好友"));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("我在用好省购，领券购物更省钱：http://api.example:2015/",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(started(tapModule(home, "资费说明")).getStringExtra("url").startsWith("http://api.example:2015/sm/index/k/"));
        assertEquals(FeedBackActivity.class.getName(), screen(started(tapModule(home, "意见反馈"))));
        // The area-code module also opens a dialog, which is closed before the list module is
        // tapped.
        tapModule(home, "设置区号");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(RenbeNoListActivity.class.getName(), screen(started(tapModule(home, "附近商家"))));
        assertEquals("com.bralevo.activity.DialActivity", screen(started(tapModule(home, "拨号"))));
    }

    @Test
    public void merchantListByClassFiltersAndLoadsMore() throws Exception {
        Activity list = AppDriver.next(tapModule(nearby(), "附近商家"));
        ViewPager classes = list.findViewById(R.id.nearby_businesses_list_view_pager);
        View food = page(classes, 0);
        RecyclerView merchants = food.findViewById(R.id.merchant_item_recycler_view);
        AppDriver.until("10 nearest", () -> merchants.getChildCount() == 10);
        // Scrolling far past the end loads the next page, which here adds one row.
        merchants.scrollBy(0, 100000);
        AppDriver.until("the 11th", () -> merchants.getChildCount() == 11);
        // Sorting by popularity reloads from the first page, so the list drops back to ten rows
        // with the hot pot first.
        AppDriver.tap(food.findViewById(R.id.hot_layout));
        AppDriver.until("most popular first", () -> merchants.getChildCount() == 10
                && rows(merchants, R.id.merchant_name).get(0).equals("潮汕牛肉火锅"));
        // The coupon filter keeps three merchants, and each row shows its coupon text.
        AppDriver.tap(food.findViewById(R.id.coupon_layout));
        AppDriver.until("those with coupons", () -> rows(merchants, R.id.merchant_name).equals(List.of("潮汕牛肉火锅", "好省购体验店", "江南茶餐厅")));
        assertEquals("全场菜品8折", text(merchants.getChildAt(0).findViewById(R.id.coupon_content)));
        // Page 2 is the third class, which holds one merchant.
        RecyclerView beauty = page(classes, 2).findViewById(R.id.merchant_item_recycler_view);
        AppDriver.until("the beauty salon", () -> rows(beauty, R.id.merchant_name).equals(List.of("丽人美发沙龙")));
    }

    @Test
    public void merchantDetailShowsHeadCouponAndTabs() throws Exception {
        // Row 0 of the food list is the own store.
        Activity detail = merchant(0);
        assertEquals("好省购体验店", text(detail.findViewById(R.id.merchant_details_merchant_name)));
        assertEquals("好省购体验店：到店出示优惠券立减", text(detail.findViewById(R.id.ad_text)));
        assertEquals("满50减10", text(detail.findViewById(R.id.merchant_coupon_title)));
        assertEquals(4, ((ViewPager) detail.findViewById(R.id.merchant_details_view_pager)).getAdapter().getCount());
        AppDriver.tap(detail.findViewById(R.id.coupon_layout));
        Intent coupon = started(detail);
        assertEquals("com.bralevo.activity.CouponDetailActivity", screen(coupon));
        // The coupon screen receives the id of the coupon shown in the detail's head.
        assertEquals("c1a", coupon.getStringExtra("coupon_id"));
        AppDriver.tap(detail.findViewById(R.id.merchant_details_call_number));
        assertEquals("tel:020-88880001", started(detail).getDataString());
        AppDriver.tap(detail.findViewById(R.id.merchant_details_goto_layout));
        // Only the prefix is compared, since the from= coordinates follow it.
        assertTrue(started(detail).getDataString().startsWith("http://uri.amap.com/navigation?from="));
        AppDriver.tap(detail.findViewById(R.id.back_layout));
        // The back layout finishes the detail.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void merchantProductsPageAndOpenTheirPage() throws Exception {
        Activity detail = merchant(0);
        // Page 0 of the detail pager is the products tab.
        RecyclerView products = page(detail.findViewById(R.id.merchant_details_view_pager), 0).findViewById(R.id.merchant_details_recycler_view);
        AppDriver.until("first 10 products", () -> products.getChildCount() == 10);
        assertEquals("现价：19.90", text(products.getChildAt(0).findViewById(R.id.merchant_commodity_max_price)));
        // Scrolling to the end loads the second page, bringing the total to 12.
        products.scrollBy(0, 100000);
        AppDriver.until("all 12", () -> products.getChildCount() == 12);
        AppDriver.tap(products.getChildAt(0));
        Intent page = started(detail);
        assertEquals(WebViewActivity.class.getName(), screen(page));
        // The first product has pid 101, and only the prefix through sign/ is compared.
        assertTrue(page.getStringExtra("url").startsWith("http://api.example:2015//sync/productdetails/pid/101/sign/"));
    }

    /** The merchant's coupon tab: claim the first one. */
    private static View claim(Activity detail, int row) throws Exception {
        // Page 1 of the detail pager is the coupon tab. Three coupons are expected, and row picks
        // the one whose receive button is tapped; the returned list is not used by the callers.
        RecyclerView coupons = page(detail.findViewById(R.id.merchant_details_view_pager), 1).findViewById(R.id.merchant_coupon_recycler_view);
        AppDriver.until("coupons", () -> coupons.getChildCount() == 3);
        AppDriver.tap(coupons.getChildAt(row).findViewById(R.id.merchant_coupon_receive));
        return coupons;
    }

    @Test
    public void merchantCouponIsClaimedOnce() throws Exception {
        Activity detail = merchant(0);
        claim(detail, 0);
        // A successful claim shows a dialog with a button leading to the user's coupons.
        AppDriver.until("claimed", () -> ShadowDialog.getLatestDialog().findViewById(R.id.toMyCoupon) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        AppDriver.tap(result.findViewById(R.id.toMyCoupon));
        assertEquals("com.bralevo.activity.MyCouponActivity", screen(started(detail)));
        // Tapping that button both opens the coupon screen and closes the dialog.
        assertTrue(!result.isShowing());
        // Claiming the same coupon again is answered with a refusal toast.
        claim(detail, 0);
        AppDriver.until("refused", () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponCostingCallCreditIsRefusedOnAnEmptyBalance() throws Exception {
        Activity detail = merchant(0);
        // Row 2 is the coupon paid for with call credit, which the logged-in account lacks.
        claim(detail, 2);
        AppDriver.until("refused", () -> "话费余额不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void merchantClosedBeforeItsDetailsArrive() throws Exception {
        // Opens a detail directly, for merchant id "1".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class).putExtra("id", "1");
        Activity detail;
        synchronized (server) { // the server answers once the user has left
            // The whole lifecycle, from setup to destroy, runs inside the block, so the activity
            // is gone before the lock on server is released.
            detail = Robolectric.buildActivity(MerchantDetailsActivity.class, open).setup().pause().stop().destroy().get();
        }
        // AppDriver.settle is given the destroyed activity so the late response is handled before
        // the toast check.
        AppDriver.settle(detail);
        assertNull(ShadowToast.getTextOfLatestToast()); // no error shown after the user left
    }

    @Test
    public void merchantPostsAndStoreInfo() throws Exception {
        Activity detail = merchant(0);
        ViewPager tabs = detail.findViewById(R.id.merchant_details_view_pager);
        // Page 2 is the posts tab. Its ListView has a header and a footer, so its adapter is a
        // HeaderViewListAdapter.
        ListView posts = page(tabs, 2).findViewById(R.id.xListView);
        AppDriver.until("the 10 newest posts", () -> posts.getAdapter() != null
                && ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount() == 10);
        assertEquals("12", ((FriendDynicBean) posts.getItemAtPosition(1)).id); // below the list's header
        HeaderViewListAdapter rows = (HeaderViewListAdapter) posts.getAdapter();
        // The last position is the footer; the view built for it is tapped to load older posts.
        AppDriver.tap(rows.getView(rows.getCount() - 1, null, posts)); // "查看更多", the list's footer
        AppDriver.until("the 2 older posts", () -> rows.getWrappedAdapter().getCount() == 12);
        // After loading, the wrapped adapter's twelfth item is the oldest post, with id "1".
        assertEquals("1", ((FriendDynicBean) rows.getWrappedAdapter().getItem(11)).id);
        // Position 1 is the first post below the header; clicking it opens a merchant detail with
        // id "1".
        posts.performItemClick(null, 1, 1);
        Intent merchant = started(detail);
        assertEquals(MerchantDetailsActivity.class.getName(), screen(merchant));
        assertEquals("1", merchant.getStringExtra("id"));

        // Page 3 is the store information tab.
        View info = page(tabs, 3);
        assertEquals("好省购体验店，欢迎光临", text(info.findViewById(R.id.merchant_details_content_text)));
        assertEquals("营业时间  9:00-22:00", text(info.findViewById(R.id.merchant_details_time_text)));
        WebView page = info.findViewById(R.id.store_details_web_view);
        // The description is loaded through loadDataWithBaseURL, so the test waits for the shadow
        // to record that call.
        AppDriver.until("description loaded", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("会员到店享折扣"));
        // The WebViewClient is called directly, as a tap on a tel: link in the description would
        // call it. It is expected to start an ACTION_VIEW intent for the number.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:020-88880001");
        Intent call = started(detail);
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:020-88880001", call.getDataString());
    }
}
