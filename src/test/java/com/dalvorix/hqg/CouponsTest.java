/*
 * Drives the coupon, merchant and shop screens with Robolectric against the fake server that
 * AppTest provides. Each test starts as a logged-in user. It launches a screen, waits for its
 * lists to fill, and taps views as a user would. It then checks what the screen shows and the
 * Intent the app fires next. Helpers at the top find widgets such as recommend-table cells, grid
 * modules, pager pages and XListView rows net of header and footer, and they decode a QR bitmap
 * with ZXing. Server state is seeded and read back through Coupons and Wallet, so claims, refusals
 * and balance changes are checked on the server as well as on the screen.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bralevo.activity.BusinessDynamicActivity;
import com.bralevo.activity.BusinessDynamicDetailsActivity;
import com.bralevo.activity.BusinessHomePageActivity;
import com.bralevo.activity.BusinessListActivity;
import com.bralevo.activity.CouponDetailActivity;
import com.bralevo.activity.ImageBrowserActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.MyCouponActivity;
import com.bralevo.activity.MyCouponDetailActivity;
import com.bralevo.activity.QrcodeImageActivity;
import com.bralevo.activity.ReceiveCouponActivity;
import com.bralevo.activity.ShopActivity;
import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.Module;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.push.PushMsg;
import com.bralevo.push.PushMsgListActivity;
import com.dalvorix.hqg.server.Coupons;
import com.dalvorix.hqg.server.Wallet;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.renbeno.activity.MerchantDetailsActivity;
import com.webview.activity.WebViewActivity;
import com.zbar.zxing.QrCodeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupons (claimable, claim, mine, QR codes), the merchant's page and posts, and the shop hub. */
public class CouponsTest extends AppTest {
    /**
     * The account every test logs in as, and the key used below to seed claims and balance in the
     * server state.
     */
    private static final String PHONE = "13800138000";

    /**
     * Runs before each test, so every screen sees a logged-in user and every claim is made for
     * this same account.
     */
    @Before
    public void logIn() {
        AppDriver.loggedIn(server, PHONE);
    }

    private static ShopActivity shop() throws Exception {
        // Launches the hub with an explicit intent and no extras; it is the starting point for the
        // navigation tests.
        return (ShopActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
    }

    private static String text(Activity a, int id) {
        // Fails the test with ClassCastException if the id is not a TextView, or with
        // NullPointerException if the view is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the app opens next, started as the system would. */
    private static Activity next(Activity from, Class<?> expected) throws Exception {
        // Takes the Intent the app started from `from` and asserts it names the expected class. It
        // then launches that Intent, so the test carries on from the new screen. An implicit
        // intent has no component and fails here.
        Intent next = AppDriver.nextScreen(from, true, 2);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppDriver.launch(next);
    }

    /** The user taps a cell of the shop's recommend table. */
    private static void tapRecommend(ShopActivity shop, String title) {
        // Scans rows, then cells, and matches on each cell's title text. The first match wins, so
        // a repeated title always hits the earliest cell.
        TableLayout table = shop.findViewById(R.id.tl_recommend);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                if (title.equals(((TextView) cell.findViewById(R.id.shop_recommend_title)).getText().toString())) {
                    AppDriver.tap(cell);
                    return;
                }
            }
        }
        // Reached when no cell carries the title, for example after a refreshed profile drops that
        // entry.
        throw new AssertionError("no cell " + title);
    }

    /** The user taps a module of the shop's grid. */
    private static void tapModule(ShopActivity shop, String name) {
        GridView grid = shop.findViewById(R.id.shop_gv);
        // The index into the cached user info's module list is used as the grid position, so this
        // relies on the grid showing the modules in that same order.
        List<Module> modules = UserDataCache.getSingle().getUserInfo().module;
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).name.equals(name)) {
                // performItemClick calls the grid's OnItemClickListener with position and id both
                // set to i, as a real tap would.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** the rows of a list, without an XListView's header and footer */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // XListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter's count
        // is taken. For example, 10 data rows plus header and footer give an outer count of 12 but
        // 10 here.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** The user taps a row (XListView: row 0 is the one under the header). */
    private static void tapRow(ListView list, int row) {
        // Shifts past the header so row 0 is the first data row; with one header, row 2 becomes
        // position 3.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The user taps "查看更多" at the end of an XListView. */
    private static void tapMore(XListView list) {
        // The last adapter position is the footer, so tapping its view asks the list for its next
        // page.
        AppDriver.tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** a row's view as the list shows it */
    private static View row(ListView list, int row) {
        // Builds the row's view with no convertView, so assertions read exactly what the adapter
        // binds for that row.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    private static XListView couponPage(Activity coupons, int page) {
        // Reads ReceiveCouponActivity's pager page; a page is either the XListView itself or a
        // container whose first child is it. The tests read page 0 as this business's coupons and
        // page 1 as other businesses'.
        View view = ((ReceiveCouponActivity.MyPagerAdapter) ((ViewPager) coupons.findViewById(R.id.vPager)).getAdapter()).mListViews.get(page);
        return view instanceof XListView ? (XListView) view : (XListView) ((ViewGroup) view).getChildAt(0);
    }

    private static XListView myCouponPage(Activity mine, int page) {
        // MyCouponActivity always wraps each list in a container, so child 0 is taken. In the test
        // below, tab 0 holds the unused coupon, tab 1 the used one and tab 2 the expired one.
        return (XListView) ((ViewGroup) ((MyCouponActivity.MyPagerAdapter) ((ViewPager) mine.findViewById(R.id.vPager)).getAdapter())
                .mListViews.get(page)).getChildAt(0);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels row by row, using the width as stride, into one array.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Turns the pixels into luminance, binarizes them and decodes with ZXing. If no code is
        // found, an exception fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void claimableCouponsOfThisAndOtherBusinesses() throws Exception {
        ShopActivity shop = shop();
        tapRecommend(shop, "现金券");
        Activity coupons = next(shop, ReceiveCouponActivity.class);
        XListView mine = couponPage(coupons, 0);
        XListView others = couponPage(coupons, 1);
        // The two pages load on their own, so both must reach 3 rows before any row is read.
        AppDriver.until("this business's and the others'", () -> rows(mine) == 3 && rows(others) == 3);
        assertEquals("满50减10", ((TextView) row(mine, 2).findViewById(R.id.receive_coupon_item_title)).getText().toString());
        assertEquals("10元代金券", ((TextView) row(mine, 2).findViewById(R.id.receive_coupon_item_des)).getText().toString());
        assertEquals("已领取0", ((TextView) row(mine, 2).findViewById(R.id.receive_coupon_numdes)).getText().toString());
        assertEquals("火锅8折", ((TextView) row(others, 2).findViewById(R.id.receive_coupon_item_title)).getText().toString());
        // The intent for a tap on another business's coupon is inspected but not launched; its
        // coupon_id shows which row was tapped.
        tapRow(others, 2);
        Intent detail = AppDriver.nextScreen(coupons, true, 1);
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c4a", detail.getStringExtra("coupon_id"));
    }

    @Test
    public void couponDetailClaimsOnceAndOpensMyCoupons() throws Exception {
        // Opened directly rather than from the hub; the first page still loads the same 3 coupons.
        Activity coupons = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ReceiveCouponActivity.class));
        XListView mine = couponPage(coupons, 0);
        AppDriver.until("this business's coupons", () -> rows(mine) == 3);
        tapRow(mine, 2); // c1a
        Activity detail = next(coupons, CouponDetailActivity.class);
        AppDriver.until("the coupon", () -> text(detail, R.id.coupon_detail_title).equals("满50减10"));
        assertEquals("领取此代金券需要0话费兑换", text(detail, R.id.coupon_detail_par_value));
        assertEquals("有效期：2020-01-01 00:00:00至2099-12-31 23:59:59", text(detail, R.id.coupon_detail_time));
        assertEquals("好省购体验店", text(detail, R.id.coupon_detail_business_name));
        // The first claim is recorded on the server, and the app confirms it with an alert dialog
        // rather than a toast.
        AppDriver.tap(detail.findViewById(R.id.coupon_detail_submit));
        AppDriver.until("claimed", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, Coupons.receiveNum(server.state, "c1a"));
        // The dialog's toMyCoupon button leads to the user's own coupon list.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.toMyCoupon));
        assertEquals(MyCouponActivity.class.getName(), AppDriver.nextScreen(detail, true, 1).getComponent().getClassName());

        // Claiming again from the same screen is refused by the server. The count staying at 1
        // shows the refusal added no claim.
        AppDriver.tap(detail.findViewById(R.id.coupon_detail_submit));
        AppDriver.until("refused", () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Coupons.receiveNum(server.state, "c1a"));
        // The call button fires an intent whose data is the shop's tel: URI.
        AppDriver.tap(detail.findViewById(R.id.coupon_detail_business_call));
        assertEquals("tel:020-88880001", AppDriver.nextScreen(detail, true, 1).getDataString());
    }

    @Test
    public void expiredCouponIsShownSoAndNotClaimed() throws Exception {
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("coupon_id", "c6a"));
        // For an expired coupon, the submit button's own text changes, which is what the test
        // waits on.
        AppDriver.until("the coupon", () -> text(detail, R.id.coupon_detail_submit).equals("已过期"));
        AppDriver.tap(detail.findViewById(R.id.coupon_detail_submit));
        // Read without waiting, so the refusal happens at once when tapped. The server count stays
        // 0 for this coupon.
        assertEquals("优惠券已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Coupons.receiveNum(server.state, "c6a"));
    }

    @Test
    public void couponWithoutIdClosesTheDetail() throws Exception {
        // Without a coupon_id extra, the detail screen finishes itself during launch.
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void couponAllGivenOutIsRefused() throws Exception {
        // Seeds claims from 100 distinct numbers, a fixed prefix plus 1000 to 1099, so the coupon
        // is used up before the screen loads.
        for (int i = 0; i < 100; i++) Coupons.claimedBefore(server.state, "1390013" + (1000 + i), "c1b"); // allow_num 100
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("coupon_id", "c1b"));
        AppDriver.until("the coupon", () -> text(detail, R.id.coupon_detail_receivenum).equals("已领取100"));
        AppDriver.tap(detail.findViewById(R.id.coupon_detail_submit));
        AppDriver.until("refused", () -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        // Still 100, so the refused tap did not add a 101st claim.
        assertEquals(100, Coupons.receiveNum(server.state, "c1b"));
    }

    @Test
    public void couponCostingCallCreditIsPaidFromTheBalance() throws Exception {
        // Gives exactly the coupon's cost of 5, so a successful claim should bring the balance to
        // zero.
        Wallet.of(server.state).giveBalance(PHONE, "5");
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("coupon_id", "c1c"));
        AppDriver.until("the coupon", () -> text(detail, R.id.coupon_detail_par_value).equals("领取此代金券需要5话费兑换"));
        AppDriver.tap(detail.findViewById(R.id.coupon_detail_submit));
        AppDriver.until("claimed", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, Coupons.receiveNum(server.state, "c1c"));
        // A signum of 0 means the whole balance was spent on this claim.
        assertEquals(0, Wallet.of(server.state).balance(PHONE).signum());
    }

    @Test
    public void myCouponsByStateAndTheDetailWithItsCode() throws Exception {
        // claimedBefore returns the coupon code, kept to compare with the detail screen and the QR
        // payload.
        String code = Coupons.claimedBefore(server.state, PHONE, "c1a");
        // Spends the c1b claim at shop "1", so it should show under the used tab.
        Coupons.consume(server.state, "1", Coupons.claimedBefore(server.state, PHONE, "c1b")); // used at the shop
        Coupons.claimedBefore(server.state, PHONE, "c6a"); // claimed before it expired
        Activity coupons = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ReceiveCouponActivity.class));
        AppDriver.tap(coupons.findViewById(R.id.right_title)); // 我的券
        Activity mine = next(coupons, MyCouponActivity.class);
        // Each of the three claims lands in a different tab; the wait covers all three tabs
        // filling.
        AppDriver.until("one coupon in each tab", () -> rows(myCouponPage(mine, 0)) == 1 && rows(myCouponPage(mine, 1)) == 1
                && rows(myCouponPage(mine, 2)) == 1);
        assertEquals("饮品买一送一", ((TextView) row(myCouponPage(mine, 1), 0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row(myCouponPage(mine, 2), 0).findViewById(R.id.icon_coupon_timeout).getVisibility());
        assertEquals("使用期限：2020-01-01 00:00:00-2099-12-31 23:59:59",
                ((TextView) row(myCouponPage(mine, 0), 0).findViewById(R.id.time)).getText().toString());

        tapRow(myCouponPage(mine, 0), 0);
        Activity detail = next(mine, MyCouponDetailActivity.class);
        AppDriver.until("my coupon", () -> text(detail, R.id.couponid).equals(code));
        assertEquals("未使用", text(detail, R.id.used));
        AppDriver.tap(detail.findViewById(R.id.coupon_qrcode));
        Intent qr = AppDriver.nextScreen(detail, true, 1);
        assertEquals(QrcodeImageActivity.class.getName(), qr.getComponent().getClassName());
        // The QR payload is the code prefixed with "code:", passed as the qrcode_str extra.
        assertEquals("code:" + code, qr.getStringExtra("qrcode_str"));
    }

    @Test
    public void qrCodeScreenDrawsTheCodeGiven() throws Exception {
        String code = Coupons.claimedBefore(server.state, PHONE, "c1a");
        // The test's only claim is opened by coupon_id "1", and the code check confirms it is the
        // one seeded above.
        Activity detail = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MyCouponDetailActivity.class).putExtra("coupon_id", "1"));
        AppDriver.until("my coupon", () -> text(detail, R.id.couponid).equals(code));
        AppDriver.tap(detail.findViewById(R.id.coupon_qrcode));
        Activity qr = next(detail, QrcodeImageActivity.class);
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        assertEquals(300, image.getWidth());
        // Decoding the drawn image gives back the same payload, so the image encodes exactly that
        // string.
        assertEquals("code:" + code, decode(image));
        // Without a qrcode_str extra, the QR screen finishes itself.
        assertTrue(AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), QrcodeImageActivity.class)).isFinishing());
    }

    @Test
    public void merchantHomePageShowsProductsCouponsPostsAndAbout() throws Exception {
        ShopActivity shop = shop();
        tapRecommend(shop, "商家主页");
        Activity home = next(shop, BusinessHomePageActivity.class);
        AppDriver.until("the merchant", () -> text(home, R.id.name).equals("好省购体验店"));
        // The merchant page's pager holds four pages in order: products, coupons, posts and about.
        List<View> pages = ((BusinessHomePageActivity.MyPagerAdapter) ((ViewPager) home.findViewById(R.id.vPager)).getAdapter()).mListViews;
        XListView products = (XListView) pages.get(0);
        XListView coupons = (XListView) pages.get(1);
        XListView posts = (XListView) pages.get(2);
        // Products and posts load 10 rows as their first page; coupons load all 3.
        AppDriver.until("products, coupons and posts", () -> rows(products) == 10 && rows(coupons) == 3 && rows(posts) == 10);
        assertEquals("好省购体验店：到店出示优惠券立减", text(home, R.id.ad_text));
        tapMore(products);
        // Loading more adds the remaining 2 products, for 12.
        AppDriver.until("the last 2 products", () -> rows(products) == 12);

        tapRow(products, 0);
        Intent product = AppDriver.nextScreen(home, true, 1);
        assertEquals(WebViewActivity.class.getName(), product.getComponent().getClassName());
        // Opening a product goes to the web view with a product-details URL for the tapped row's
        // product id.
        assertTrue(product.getStringExtra("url").startsWith("http://api.example:2015//sync/productdetails/pid/112/sign/"));

        View about = pages.get(3);
        assertEquals("中山路1号", ((TextView) about.findViewById(R.id.location)).getText().toString());
        AppDriver.tap(about.findViewById(R.id.phone));
        // Tapping the phone first asks for confirmation. The positive button then fires
        // ACTION_CALL, not a dial intent.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否呼叫020-88880001？", shadowOf(ask).getMessage().toString());
        AppDriver.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = AppDriver.nextScreen(home, true, 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        AppDriver.tap(about.findViewById(R.id.location));
        // Tapping the address opens a map marker URL that carries the shop's position.
        assertEquals("http://uri.amap.com/marker?position=113.3344,23.1691", AppDriver.nextScreen(home, true, 1).getStringExtra("url"));
    }

    @Test
    public void merchantHomePageNeedsItsId() throws Exception {
        Activity home = Robolectric.buildActivity(BusinessHomePageActivity.class).create().get(); // finished in onCreate: not resumed
        // The toast is read right after create, since onCreate already rejected the missing
        // businessId.
        assertEquals("商家ID不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void merchantPostsFeedWithPicturesPhoneMapAndShare() throws Exception {
        ShopActivity shop = shop();
        tapRecommend(shop, "商家动态");
        Activity feed = next(shop, BusinessDynamicActivity.class);
        XListView list = feed.findViewById(R.id.xListView);
        // The feed's first page is 10 posts; the load-more footer fetches the last 2.
        AppDriver.until("the first 10 posts", () -> rows(list) == 10);
        tapMore(list);
        AppDriver.until("the last 2", () -> rows(list) == 12);
        // Posts run newest first, so with 12 loaded, row 1 is post 11.
        View post = row(list, 1); // two pictures
        assertEquals("体验店动态第11期：本周新品上市", ((TextView) post.findViewById(R.id.friend_msg)).getText().toString());
        GridView pictures = post.findViewById(R.id.gv_images);
        assertEquals(2, pictures.getCount());
        // Tapping the second picture opens the browser on it; the index it shows is 1-based.
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        Activity browser = next(feed, ImageBrowserActivity.class);
        assertEquals("2/2", text(browser, R.id.image_browser_index));

        AppDriver.tap(post.findViewById(R.id.phone_layout));
        assertEquals("tel:020-88880001", AppDriver.nextScreen(feed, true, 1).getDataString());
        AppDriver.tap(post.findViewById(R.id.address_text));
        Intent map = AppDriver.nextScreen(feed, true, 1);
        // The address opens a navigation URL whose destination is the shop's position.
        assertTrue(map.getDataString().startsWith("http://uri.amap.com/navigation?from="));
        assertTrue(map.getDataString().endsWith("&to=113.3344,23.1691"));
        AppDriver.tap(post.findViewById(R.id.forward_text));
        Dialog share = ShadowDialog.getLatestDialog();
        // The share target cannot be opened in this environment, so the app answers with a toast.
        AppDriver.tap(share.findViewById(R.id.share_wechat));
        assertEquals("无法跳转到微信，请检查您是否安装了微信！", ShadowToast.getTextOfLatestToast());

        // Tapping the row itself, not one of its controls, opens the merchant's details with its
        // id.
        tapRow(list, 1);
        Intent merchant = AppDriver.nextScreen(feed, true, 1);
        assertEquals(MerchantDetailsActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("1", merchant.getStringExtra("id"));
    }

    @Test
    public void postDetailFromTheMerchantPage() throws Exception {
        // Launched straight with businessId "1" instead of from the hub.
        Activity home = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessHomePageActivity.class).putExtra("businessId", "1"));
        XListView posts = (XListView) ((BusinessHomePageActivity.MyPagerAdapter) ((ViewPager) home.findViewById(R.id.vPager)).getAdapter()).mListViews.get(2);
        AppDriver.until("the posts", () -> rows(posts) == 10);
        // The merchant page's posts are also newest first, so row 2 is post 10, which has a single
        // picture.
        tapRow(posts, 2); // 第10期, one picture
        Activity detail = next(home, BusinessDynamicDetailsActivity.class);
        assertEquals("好省购体验店", text(detail, R.id.friend_name));
        assertEquals("体验店动态第10期：本周新品上市", text(detail, R.id.friend_msg));
        assertEquals("10人赞", text(detail, R.id.friend_parise));
        // The delete control stays hidden on a merchant's post.
        assertEquals(View.GONE, detail.findViewById(R.id.friend_delete).getVisibility());
        // A post with one picture shows it in its own view; tapping it opens the browser at 1/1.
        AppDriver.tap(detail.findViewById(R.id.only_one_image));
        Activity browser = next(detail, ImageBrowserActivity.class);
        assertEquals("1/1", text(browser, R.id.image_browser_index));
    }

    @Test
    public void shopHubShowsTheProfileAndRoutesItsModules() throws Exception {
        ShopActivity shop = shop();
        assertEquals("好省购", ((EditText) shop.findViewById(R.id.shop_search)).getText().toString());
        assertEquals("欢迎使用好省购，附近商家优惠多多", text(shop, R.id.ad_text));
        ListView liked = shop.findViewById(R.id.shop_listview);
        // The liked list under the hub shows 3 products.
        assertEquals(3, rows(liked));

        // Modules are found by name in the cached profile; this one dials the hotline.
        tapModule(shop, "客服热线");
        assertEquals("tel:400-000-0000", AppDriver.nextScreen(shop, true, 1).getDataString());
        tapModule(shop, "附近商家");
        Intent near = AppDriver.nextScreen(shop, true, 1);
        assertEquals(BusinessListActivity.class.getName(), near.getComponent().getClassName());
        // The same list screen serves both entries; the KEY_TYPE extra is "0" from the module and
        // "1" from the recommend cell.
        assertEquals("0", near.getStringExtra(BusinessListActivity.KEY_TYPE));
        tapRecommend(shop, "找商家");
        assertEquals("1", AppDriver.nextScreen(shop, true, 1).getStringExtra(BusinessListActivity.KEY_TYPE));
        tapRecommend(shop, "抽奖");
        assertEquals(LotteryActivity.class.getName(), AppDriver.nextScreen(shop, true, 1).getComponent().getClassName());
        tapRow(liked, 0);
        Intent product = AppDriver.nextScreen(shop, true, 1);
        // A liked product opens the web view titled 商品详情 with its product-details URL.
        assertEquals("商品详情", product.getStringExtra("title"));
        assertTrue(product.getStringExtra("url").contains("/sync/productdetails/pid/101/sign/"));

        // the login data was refreshed (UserDataCache.refreshData stores it and broadcasts update_login_data)
        com.bralevo.data.bean.UserLoginBean info = UserDataCache.getSingle().getUserInfo();
        // Edits the cached login data in place, as a refresh would, before broadcasting that it
        // changed.
        info.app.bulletin = "新公告";
        // Drops the entry at index 4 of acctmodule, so the rebuilt recommend table should lose a
        // cell.
        info.acctmodule.remove(4);
        shop.sendBroadcast(new Intent(UserDataCache.UPDATE_LOGIN_DATA));
        // Lets the broadcast be handled before the screen is read.
        AppDriver.settle(shop);
        assertEquals("新公告", text(shop, R.id.ad_text));
        // The table rebuilt from the shortened module list has 3 rows.
        assertEquals(3, ((TableLayout) shop.findViewById(R.id.tl_recommend)).getChildCount());
    }

    @Test
    public void scanningAShopsCodeOpensItsLink() throws Exception {
        ShopActivity shop = shop();
        AppDriver.tap(shop.findViewById(R.id.shop_scan));
        Activity scan = next(shop, QrCodeActivity.class);
        // The scanner's content root holds a text field for the scanned text as child 0 and the
        // confirm control as child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("http://api.example:2015/wap/mz/2"); // the shop's code
        AppDriver.tap(root.getChildAt(1)); // 确定
        // A scanned http link is opened with ACTION_VIEW on that exact URL, and the scanner
        // closes.
        Intent link = AppDriver.nextScreen(scan, true, 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://api.example:2015/wap/mz/2", link.getDataString());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void pushMessagesShowTheUnreadDotUntilRead() throws Exception {
        // An ActivityController is used so the test can drive pause and resume, which is when the
        // hub redraws its unread dot.
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        ShopActivity shop = controller.get();
        // Waits for the PushMsg singleton to count the 2 unread messages before the hub is
        // resumed.
        AppDriver.until("the messages counted", () -> PushMsg.getSingle().getUnread() == 2);
        // Resuming after the count arrives makes the hub show the dot.
        controller.pause().resume();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.unread).getVisibility());
        AppDriver.tap(shop.findViewById(R.id.shop_msg));
        Activity messages = next(shop, PushMsgListActivity.class);
        ListView list = messages.findViewById(R.id.push_msg_list);
        // The message list fills from the same 2 messages.
        AppDriver.until("the messages", () -> list.getAdapter().getCount() == 2);
        assertEquals("新券上架", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.push_msg_title)).getText().toString());
        // After the list has been opened, resuming the hub hides the dot, and the unread count is
        // no longer positive.
        controller.pause().resume();
        assertEquals(View.GONE, shop.findViewById(R.id.unread).getVisibility());
        assertFalse(PushMsg.getSingle().getUnread() > 0);
    }
}
