/*
 * Robolectric tests that drive the member home, its category pages, the video-coupon feed with its
 * comment sheet, the community posts and the business-school web page, logged in as one phone
 * number before each test. Private helpers open each screen the way the user reaches it: by
 * building MainActivity, by tapping a top button of today's choice, or by starting a fragment in
 * its own container screen. They then wait with AppDriver.until until the loaded content is
 * present, so each test starts from a filled screen. Other helpers find views by the text they
 * show, fake a swipe gesture and read the intent of the next started screen. Tests tap views and
 * compare those intents, toasts, clipboard text and server state with expected values.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.beltara.activity.UpgradeActivity;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.CreateShareActivity;
import com.bralavik.bean.GetShareBean;
import com.bralevo.activity.BusinessHomePageActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.solbevel.AtyContainer;
import com.member.activity.HomeThreeActivity;
import com.member.activity.HomeTwoActivity;
import com.member.activity.MemberActivity;
import com.member.activity.OpenMemberActivity;
import com.nornero.activity.TaoZheShopActivity;
import com.nornero.fragment.TodayChoicenessFragment;
import com.qhutch.bottomsheetlayout.BottomSheetLayout;
import com.sydatix.AtyShakeCoupon;
import com.webview.activity.WebViewActivity;
import com.zentalio.fragment.CommunityFragment;
import com.zentalio.fragment.ZentaLioWebFragment;
import com.zentalio.fragment.ZentaLioWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member home (a MainActivity root screen), the video-coupon feed with its comments, the community, the business school. */
public class MemberTest extends AppTest {
    /**
     * The logged-in number; the server records favourites under it, and a posted comment shows it
     * masked as 138****8000, with the first three and last four digits kept.
     */
    private static final String PHONE = "13800138000";
    /**
     * Prefix of the web page URLs the screens are expected to open; joined with a path such as
     * member/kfc, it must equal the url extra exactly.
     */
    private static final String WAP = "http://api.example:2015/wap/";

    /**
     * Runs before each test so every screen below loads as this user; server is inherited from
     * AppTest.
     */
    @Before
    public void logIn() {
        AppDriver.loggedIn(server, PHONE);
    }

    /** The member home as MainActivity's tab shows it: MainActivity calls its refreshData() when the tab is shown. */
    private static MemberActivity memberTab() throws Exception {
        // setup() runs the activity through create, start and resume; the data load is then
        // triggered by hand, and the wait checks for a non-null adapter before counting, so it
        // also covers the time before any adapter is set.
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        member.refreshData();
        ViewPager pager = member.findViewById(R.id.viewPager);
        AppDriver.until("member tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        return member;
    }

    /** A root screen that is a fragment, in its own screen over MainActivity. */
    private static Activity rootFragment(Activity main, me.yokeyword.fragmentation.ISupportFragment fragment) throws Exception {
        // Starts the fragment from main; AppDriver.next(main) then yields the activity that holds
        // it, which tests use to look up the fragment's views.
        AtyContainer.Companion.startFgt(main, fragment);
        return AppDriver.next(main);
    }

    private static TaoZheShopActivity shop() throws Exception {
        // Only MainActivity is built; the shop and today's choice are reached through static
        // fields, so the wait checks each link of that chain (the field, its view, then a
        // non-empty grid) before reading the next, avoiding a null dereference while loading.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.until("today's choice loaded", () -> TodayChoicenessFragment.todayChoicenessFragment != null
                && TodayChoicenessFragment.todayChoicenessFragment.getView() != null
                && ((GridView) TodayChoicenessFragment.todayChoicenessFragment.getView().findViewById(R.id.tao_shop_btn)).getCount() > 0);
        return TaoZheShopActivity.taoZheShopActivity;
    }

    private static void tapTopButton(String label) {
        GridView buttons = TodayChoicenessFragment.todayChoicenessFragment.getView().findViewById(R.id.tao_shop_btn);
        for (int i = 0; i < buttons.getAdapter().getCount(); i++) {
            // The adapter is asked for a fresh item view (no convertView) only to read its label;
            // the click is then sent with that view, its position and the position as id, which is
            // what the grid's item click listener receives.
            View item = buttons.getAdapter().getView(i, null, buttons);
            if (label.equals(((TextView) item.findViewById(R.id.item_btn_name)).getText().toString())) {
                buttons.performItemClick(item, i, i);
                return;
            }
        }
        // Reached when no label matches, so a renamed or missing button fails with its label
        // rather than tapping nothing.
        throw new AssertionError("no button " + label);
    }

    /** The video feed, as today's choice's "抖券" opens it. */
    private static Activity videoFeed() throws Exception {
        TaoZheShopActivity shop = shop();
        tapTopButton("抖券");
        // The screen started from the shop by the tap is the feed; the wait then requires exactly
        // two videos, the first page, before settling.
        Activity feed = AppDriver.next(shop);
        AppDriver.until("two videos", () -> videos(feed).getAdapter() != null && videos(feed).getAdapter().getItemCount() == 2);
        AppDriver.settle(feed);
        return feed;
    }

    private static RecyclerView videos(Activity feed) {
        return feed.findViewById(R.id.rv_sydatix);
    }

    private static View video(Activity feed, int position) {
        // getChildAt counts attached views, not adapter positions; with one video per page, index
        // 0 is the first adapter item only until the list scrolls.
        return videos(feed).getChildAt(position);
    }

    private static String text(Activity screen, int id) {
        // Searches from the window's decor view, so views of the comment sheet and anything else
        // in the window are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows this text. */
    private static View row(ViewGroup list, String text) {
        // Returns the first child whose texts contain the given text; only children the list has
        // laid out are searched, so a row scrolled off screen is reported missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /** The user drags the list up by one page. */
    private static void swipeUp(View view) {
        // Example with a view 1000 pixels high: the finger goes down at y 800, ten moves step 70
        // pixels each (730, 660, … 100) 10 ms apart, and it lifts at y 100 at 400 ms, a drag of 70
        // percent of the height; a view of height 0 gives no drag at all.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f, to = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static String next(Activity from) throws Exception {
        // Returns only the class name, so it throws NullPointerException if no screen was started
        // or the intent has no component.
        return AppDriver.nextScreen(from, true, 5).getComponent().getClassName();
    }

    // ---- member home

    @Test
    public void memberHomeShowsCategoryTabsAndTheFeaturedPage() throws Exception {
        MemberActivity member = memberTab();
        ViewPager pager = member.findViewById(R.id.viewPager);
        assertEquals("精选推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("美食", pager.getAdapter().getPageTitle(1));
        assertEquals("出行", pager.getAdapter().getPageTitle(2));
        RecyclerView featured = member.findViewById(R.id.recyclerView);
        AppDriver.until("recommendations", () -> featured.getChildCount() == 4); // the header and 3
        RecyclerView buttons = member.findViewById(R.id.btnRecyclerView);
        // Counted right after the featured wait, so all four buttons are expected to be laid out
        // by then.
        assertEquals(4, buttons.getChildCount());

        // Each tap is followed by nextScreen on member, which checks the intent that tap started:
        // 美食 carries id 21, 出行 its title, and 影音, the featured entry and the banner each a url.
        AppDriver.tap(row(buttons, "美食"));
        Intent two = AppDriver.nextScreen(member, true, 1);
        assertEquals(HomeTwoActivity.class.getName(), two.getComponent().getClassName());
        assertEquals("21", two.getStringExtra("id"));
        AppDriver.tap(row(buttons, "出行"));
        Intent three = AppDriver.nextScreen(member, true, 1);
        assertEquals(HomeThreeActivity.class.getName(), three.getComponent().getClassName());
        assertEquals("出行", three.getStringExtra("title"));
        AppDriver.tap(row(buttons, "影音"));
        assertEquals(WAP + "member/video-vip", AppDriver.nextScreen(member, true, 1).getStringExtra("url"));
        AppDriver.tap(row(featured, "星巴克"));
        Intent web = AppDriver.nextScreen(member, true, 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WAP + "member/starbucks", web.getStringExtra("url"));
        // The banner's first child is tapped; it is expected to link to the vip-day page.
        AppDriver.tap(((ViewGroup) member.findViewById(R.id.bannerView)).getChildAt(0));
        assertEquals(WAP + "member/vip-day", AppDriver.nextScreen(member, true, 1).getStringExtra("url"));
        AppDriver.tap(member.findViewById(R.id.searchLayout));
        assertEquals(com.bralavik.activity.SearchActivity.class.getName(), next(member));

        pager.setCurrentItem(1); // 美食: a list of the category
        AppDriver.until("美食 entries", () -> AppDriver.texts(pager).contains("喜茶"));
    }

    @Test
    public void categoryPagesListTheirEntries() throws Exception {
        // Launched directly with the extras the member home button passes (title and id 21), so
        // the category page is tested without the home screen.
        Activity two = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HomeTwoActivity.class).putExtra("title", "美食").putExtra("id", "21"));
        RecyclerView list = two.findViewById(R.id.recyclerView);
        // Three children here, while HomeThreeActivity's list has four because it also holds a
        // banner row.
        AppDriver.until("3 entries", () -> list.getChildCount() == 3);
        assertEquals("美食", text(two, R.id.centerText));
        AppDriver.tap(row(list, "肯德基"));
        assertEquals(WAP + "member/kfc", AppDriver.nextScreen(two, true, 1).getStringExtra("url"));

        Activity three = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HomeThreeActivity.class).putExtra("title", "出行").putExtra("id", "22"));
        RecyclerView entries = three.findViewById(R.id.recyclerView);
        AppDriver.until("banner and 3 entries", () -> entries.getChildCount() == 4);
        AppDriver.tap(row(entries, "加油"));
        assertEquals(WAP + "member/fuel", AppDriver.nextScreen(three, true, 1).getStringExtra("url"));
        // The back layout must finish the screen; isFinishing checks this without waiting for the
        // activity to be destroyed.
        AppDriver.tap(three.findViewById(R.id.backLayout));
        assertTrue(three.isFinishing());
    }

    @Test
    public void unknownCategoryIsRefused() throws Exception {
        // Id 99 must yield a toast instead of rows; the wait is on the toast text, and the list
        // must then be empty.
        Activity two = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HomeTwoActivity.class).putExtra("title", "?").putExtra("id", "99"));
        AppDriver.until("refused", () -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) two.findViewById(R.id.recyclerView)).getChildCount());
    }

    @Test
    public void openMembershipLeadsToTheUpgrade() throws Exception {
        TaoZheShopActivity shop = shop();
        // The shop's top button opens a screen titled like the button, whose open button leads on
        // to UpgradeActivity.
        tapTopButton("开通会员");
        Activity open = AppDriver.next(shop);
        assertEquals("开通会员", text(open, R.id.centerText));
        AppDriver.tap(open.findViewById(R.id.openBtn));
        assertEquals(UpgradeActivity.class.getName(), next(open));
    }

    // ---- video-coupon feed

    @Test
    public void videoFeedShowsOneItemAPageAndLoadsTheNextToTheEnd() throws Exception {
        Activity feed = videoFeed();
        View first = video(feed, 0);
        assertTrue(text(first, R.id.tv_title).contains("法式碎花连衣裙夏季新款"));
        assertEquals("20元券", text(first, R.id.tv_coupon_price));
        assertEquals("3520人已抢", text(first, R.id.tv_sale_num));
        assertEquals("自购返5.45元   分享返5.45元", text(first, R.id.sharePriceText));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.iv_return).getVisibility());
        // Each upward swipe must grow the item count by one, from 3 to 6; expected copies the loop
        // variable because a lambda can capture only effectively final locals, and loaded changes
        // each turn.
        for (int loaded = 3; loaded <= 6; loaded++) {
            swipeUp(videos(feed));
            int expected = loaded;
            AppDriver.until(expected + " videos", () -> videos(feed).getAdapter().getItemCount() == expected);
        }
        // With six videos loaded, two more swipes reach the end; the list is then expected to
        // report the end by toast rather than grow.
        swipeUp(videos(feed));
        swipeUp(videos(feed));
        AppDriver.until("the end", () -> "没有更多视频了".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.tap(feed.findViewById(R.id.iv_return));
        assertTrue(feed.isFinishing());
    }

    @Test
    public void videoItemOpensItsDetailCouponShareFavouriteAndVoice() throws Exception {
        Activity feed = videoFeed();
        View first = video(feed, 0);
        // Title, exchange and share each start a screen from the feed and are checked with a wait
        // of 5; the title opens item/1001, 1001 being the first video's item id.
        AppDriver.tap(first.findViewById(R.id.tv_title));
        Intent detail = AppDriver.nextScreen(feed, true, 5);
        assertEquals("商品详情", detail.getStringExtra("title"));
        assertEquals(WAP + "item/1001", detail.getStringExtra("url"));
        AppDriver.tap(first.findViewById(R.id.ll_exchange));
        Intent coupon = AppDriver.nextScreen(feed, true, 5);
        assertEquals("兑换商品", coupon.getStringExtra("title"));
        assertTrue(coupon.getStringExtra("url").startsWith(WAP + "coupon/1001"));
        AppDriver.tap(first.findViewById(R.id.ll_share));
        Intent share = AppDriver.nextScreen(feed, true, 5);
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(((GetShareBean) share.getSerializableExtra("info")) != null);

        // Favouriting must reach both the server state for this user and item 1001 and the text
        // colour of the first item; calling video(feed, 0) inside the lambda reads the view as it
        // is after any rebind.
        AppDriver.tap(first.findViewById(R.id.ll_favorite));
        AppDriver.until("favourite", () -> server.state.isFavourite(PHONE, "1001")
                && ((TextView) video(feed, 0).findViewById(R.id.tv_favorite)).getCurrentTextColor() == 0xFFFB3C24);
        // Only the tapped item becomes a favourite; 1005 is another id that must stay unset.
        assertFalse(server.state.isFavourite(PHONE, "1005"));

        AppDriver.tap(first.findViewById(R.id.voiceLayout));
        // The default passed is true, so this assertion passes only if the tap wrote false under
        // openVoice into the default shared preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(feed).getBoolean("openVoice", true));
    }

    // ---- comments

    /** The comments of the first video, as its comment button opens them. */
    private static ExpandableListView comments(Activity feed) throws Exception {
        AppDriver.tap(video(feed, 0).findViewById(R.id.ll_comment));
        // A one-element array lets the lambda store the list it finds, since a lambda cannot
        // assign a local variable of the enclosing method.
        ExpandableListView[] list = new ExpandableListView[1];
        // The sheet's list may not exist yet, so the lookup is repeated inside the wait until it
        // is found and its adapter has at least one group.
        AppDriver.until("comments", () -> (list[0] = feed.findViewById(R.id.elv_comment)) != null && list[0].getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(((BottomSheetLayout) feed.findViewById(R.id.bsl_comment)).isExpended());
        return list[0];
    }

    /** The dialog the input line (or a tap on a comment) opens, its text typed and sent. */
    private static void send(String text) {
        // Takes the most recent dialog shown anywhere, so it must be called right after the tap
        // that opens the comment dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_et)).setText(text);
        AppDriver.tap(dialog.findViewById(R.id.dialog_comment_bt));
    }

    private static String groupTexts(ExpandableListView list) {
        // Every group and child view is built through the adapter with no convertView and their
        // texts are joined, so replies count whether or not a group is expanded on screen; each
        // group's last child is built with isLastChild true.
        StringBuilder sb = new StringBuilder();
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            sb.append(AppDriver.texts(a.getGroupView(g, true, null, list)));
            for (int c = 0; c < a.getChildrenCount(g); c++) sb.append(AppDriver.texts(a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list)));
        }
        return sb.toString();
    }

    @Test
    public void commentsListMoreRepliesAndPostingACommentAndAReply() throws Exception {
        Activity feed = videoFeed();
        ExpandableListView list = comments(feed);
        assertEquals("2条评论", text(feed, R.id.tv_comment_num));
        assertEquals("法式碎花连衣裙夏季新款", text(feed, R.id.tv_comment_product_name));
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int older = 1; // newest first: 豆豆's comment, then 小鹿's with 7 replies
        // A fresh group view is built and its expand control tapped, asking for the replies of
        // group 1; the adapter is then expected to hold 5 of its 7 replies.
        AppDriver.tap(adapter.getGroupView(older, true, null, list).findViewById(R.id.comment_item_expand));
        AppDriver.until("5 replies", () -> adapter.getChildrenCount(older) == 5);
        // The fifth reply, index 4, carries the control that loads the rest; after that tap, all 7
        // are listed and the control on the last one is gone.
        View last = adapter.getChildView(older, 4, true, null, list);
        assertEquals("展开更多回复", text(last, R.id.reply_item_expand));
        AppDriver.tap(last.findViewById(R.id.reply_item_expand));
        AppDriver.until("7 replies, no more", () -> adapter.getChildrenCount(older) == 7
                && adapter.getChildView(older, 6, true, null, list).findViewById(R.id.reply_item_expand).getVisibility() == View.GONE);

        // The input line opens the dialog that send fills; the count text must move from 2 to 3,
        // and a group must show the poster as the masked PHONE.
        AppDriver.tap(feed.findViewById(R.id.ll_comment_edit));
        send("颜色很正");
        AppDriver.until("3 comments", () -> "3条评论".equals(text(feed, R.id.tv_comment_num)));
        assertTrue(groupTexts(list).contains("138****8000:"));
        // A click on group 0 at its flat list position, with id 0, opens the dialog again, this
        // time to reply to that comment.
        list.performItemClick(adapter.getGroupView(0, true, null, list), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        send("谢谢推荐");
        AppDriver.until("reply under 豆豆", () -> groupTexts(list).contains("谢谢推荐"));

        // Closing collapses the sheet; opening it again reloads the comments, so the new count and
        // text must come back from the server.
        AppDriver.tap(feed.findViewById(R.id.iv_comment_close));
        assertFalse(((BottomSheetLayout) feed.findViewById(R.id.bsl_comment)).isExpended());
        ExpandableListView again = comments(feed); // stored on the server
        AppDriver.until("3 comments again", () -> "3条评论".equals(text(feed, R.id.tv_comment_num)));
        assertTrue(groupTexts(again).contains("颜色很正"));
    }

    @Test
    public void closingTheCommentsOfOneFeedLeavesAnothersOpen() throws Exception {
        Activity first = videoFeed();
        // Two separate feed screens each open their own comment sheet; the asserts below check
        // that the first screen's close button acts on its own sheet only.
        comments(first);
        Activity second = videoFeed();
        comments(second);
        AppDriver.tap(first.findViewById(R.id.iv_comment_close));
        assertFalse(((BottomSheetLayout) first.findViewById(R.id.bsl_comment)).isExpended());
        assertTrue(((BottomSheetLayout) second.findViewById(R.id.bsl_comment)).isExpended());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Activity feed = videoFeed();
        comments(feed);
        AppDriver.tap(feed.findViewById(R.id.ll_comment_edit));
        // Whitespace-only text must be refused with a toast; after settling, the count must still
        // read 2, so nothing was posted.
        send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(feed);
        assertEquals("2条评论", text(feed, R.id.tv_comment_num));
    }

    // ---- community

    private static Activity community() throws Exception {
        // The community is a fragment started over MainActivity; the waits require its two classes
        // and a known post in the first class before any test reads them.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity community = rootFragment(main, new CommunityFragment());
        ViewPager classes = community.findViewById(R.id.view_pager);
        AppDriver.until("classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        AppDriver.until("posts", () -> AppDriver.texts(classes).contains("法式碎花连衣裙，券后109元"));
        return community;
    }

    private static View post(Activity community, String text) {
        // Several pager pages can hold a list with the same id, so all views are collected and
        // only a shown list that contains the text is kept; the loop has no break, so the last
        // such list in tree order wins.
        RecyclerView posts = null;
        List<View> found = new ArrayList<>();
        collect(community.getWindow().getDecorView(), found);
        for (View v : found) {
            if (v.getId() == R.id.fragment_community_recycler_view && v.isShown() && AppDriver.texts(v).contains(text)) posts = (RecyclerView) v;
        }
        if (posts == null) throw new AssertionError("no post " + text);
        // row then picks the post within that list; if no list matched, the error above names the
        // missing text instead.
        return row(posts, text);
    }

    private static void collect(View v, List<View> out) {
        // Pre-order walk: each view is added before its children, recursively to any depth.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void communityShowsClassesSubClassesAndPosts() throws Exception {
        Activity community = community();
        ViewPager classes = community.findViewById(R.id.view_pager);
        assertEquals("每日爆款", classes.getAdapter().getPageTitle(0));
        assertEquals("宣传素材", classes.getAdapter().getPageTitle(1));
        View goods = post(community, "法式碎花连衣裙，券后109元");
        // A goods post carries its share count, a visible comment area and its price text.
        assertEquals("12", text(goods, R.id.share_num));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.comment_root).getVisibility());
        assertTrue(AppDriver.texts(goods).contains("￥109"));
        ViewPager subClasses = community.findViewById(R.id.fragment_community_view_pager);
        assertEquals("女装", subClasses.getAdapter().getPageTitle(0));
        assertEquals("美妆", subClasses.getAdapter().getPageTitle(1));
        // A post row's parent is its list; the 女装 list must not show the 美妆 post, so each
        // sub-class keeps its own posts.
        View women = (View) post(community, "今日女装精选三款").getParent();
        assertFalse(AppDriver.texts(women).contains("口红试色合集"));

        classes.setCurrentItem(1);
        AppDriver.until("宣传素材 posts", () -> AppDriver.texts(classes).contains("邀请好友一起省钱"));
    }

    @Test
    public void sharingAPostCountsItThenSharesItsPicturesOnceStorageIsAllowed() throws Exception {
        // Registers ManagerTest.Gallery under the MediaStore authority before the screen opens, so
        // MediaStore calls made while sharing reach it; the next test leaves it out.
        Robolectric.buildContentProvider(ManagerTest.Gallery.class).create(MediaStore.AUTHORITY);
        Activity community = community();
        // nextScreen below watches the screen MainActivity.getActivity() returns rather than the
        // community screen.
        Activity main = MainActivity.getActivity();
        AppDriver.tap(post(community, "今日女装精选三款").findViewById(R.id.share_layout));
        Intent chooser = AppDriver.nextScreen(main, true, 5); // the storage prompt, granted, then the system's share panel
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Three pictures for this post, each passed as its own stream.
        assertEquals(3, pictures.size());
        for (Uri picture : pictures) {
            assertEquals("content", picture.getScheme()); // another app may read it; a file:// link throws on Android 7+
        }
        // counted: the list, loaded again, shows one share more
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) post(community, "今日女装精选三款").getParent().getParent()).autoRefresh();
        // The row is looked up again inside the lambda because the refresh above may rebind it;
        // its count must then read 4.
        AppDriver.until("4 shares", () -> "4".equals(text(post(community, "今日女装精选三款"), R.id.share_num)));
    }

    @Test
    public void sharingWithoutStorageTellsTheUser() throws Exception {
        Activity community = community();
        AppDriver.tap(post(community, "今日女装精选三款").findViewById(R.id.share_layout));
        // Without the gallery provider registered, no screen may start within the wait, so
        // nextScreen with false must return null, and the storage toast must be the latest.
        assertNull(AppDriver.nextScreen(MainActivity.getActivity(), false, 3));
        assertEquals("请开启SD卡读写权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyingPostsAndSharingToWeChat() throws Exception {
        Activity community = community();
        ClipboardManager clipboard = (ClipboardManager) community.getSystemService(Context.CLIPBOARD_SERVICE);
        AppDriver.tap(post(community, "法式碎花连衣裙，券后109元").findViewById(R.id.copy_layout)); // counted, then copied
        // getText returns a CharSequence, so contentEquals compares the characters whatever its
        // type; the primary clip is null until something is copied, hence the null check.
        AppDriver.until("copied", () -> clipboard.getPrimaryClip() != null
                && "复制这段话打开淘宝领券：法式碎花连衣裙".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));

        ViewPager classes = community.findViewById(R.id.view_pager);
        classes.setCurrentItem(1);
        AppDriver.until("宣传素材 posts", () -> AppDriver.texts(classes).contains("邀请好友一起省钱"));
        AppDriver.tap(post(community, "邀请好友一起省钱").findViewById(R.id.copy_layout));
        // Here the clipboard is read at once, without a wait, so the copy of this post must
        // complete within the tap.
        assertEquals("好省购：购物先领券，省钱又赚钱", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppDriver.tap(post(community, "邀请好友一起省钱").findViewById(R.id.share_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // share_wechat is in the dialog the share button opens; when WeChat cannot be opened, the
        // toast checked below must appear.
        AppDriver.tap(dialog.findViewById(R.id.share_wechat));
        assertEquals("无法跳转到微信，请检查您是否安装了微信！", ShadowToast.getTextOfLatestToast());
    }

    // ---- business school

    private static String goview(String payload) {
        // NO_WRAP keeps the encoding on one line without the trailing newline that Base64.DEFAULT
        // adds, so the URL stays one unbroken string inside the parentheses; getBytes() uses the
        // platform charset, which is harmless for these ASCII payloads.
        return "rmsoft://goview(" + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP) + ")";
    }

    @Test
    public void businessSchoolLoadsItsPageAndRoutesItsLinks() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZentaLioWebFragment school = new ZentaLioWebFragment();
        Activity page = rootFragment(main, school);
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_view);
        // The shadow of the system WebView that web.getView() returns records the last URL loaded,
        // which must be the school index with app_id tk1001.
        AppDriver.until("loaded", () -> ("http://tk.shop.example:2015/mdschool/index.html?app_id=tk1001")
                .equals(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl()));

        // A separate client bound to the same fragment is called directly, so each link is routed
        // without the web view loading it; each call is followed by a check of the screen it
        // started from page.
        ZentaLioWebViewClient client = new ZentaLioWebViewClient(school);
        // Encoded goview links carry a target and a value joined by #: itemdetail gives item_id,
        // itemlist_class gives cid, and itemlist_tag gives tag.
        client.shouldOverrideUrlLoading(web, goview("itemdetail#1003"));
        Intent detail = AppDriver.nextScreen(page, true, 1);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("item_id"));
        client.shouldOverrideUrlLoading(web, goview("itemlist_class#2"));
        Intent list = AppDriver.nextScreen(page, true, 1);
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("cid"));
        client.shouldOverrideUrlLoading(web, goview("itemlist_tag#9k9"));
        assertEquals("9k9", AppDriver.nextScreen(page, true, 1).getStringExtra("tag"));
        // The jmw gostore link is not encoded; its number in parentheses becomes businessId.
        client.shouldOverrideUrlLoading(web, "jmw://gostore(88)");
        Intent store = AppDriver.nextScreen(page, true, 1);
        assertEquals(BusinessHomePageActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("88", store.getStringExtra("businessId"));
        // A taobao scheme must go to the system as ACTION_VIEW with the whole URL as data.
        client.shouldOverrideUrlLoading(web, "taobao://item.taobao.com/item.htm?id=1");
        Intent app = AppDriver.nextScreen(page, true, 1);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("taobao://item.taobao.com/item.htm?id=1", app.getDataString());
        // An ordinary http URL under WAP must load in the same web view instead of starting a
        // screen.
        client.shouldOverrideUrlLoading(web, WAP + "school/lesson1");
        assertEquals(WAP + "school/lesson1", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
