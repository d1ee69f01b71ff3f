/*
 * Exercises MainActivity's personal tabs and the screens they open, under Robolectric against the
 * AppTest server. `tab` builds a new MainActivity, taps the tab with the given label, and stores
 * the activity in `main` and the tab's content view in `screen`. The instance helpers `view`,
 * `text(int)` and `opens(int)` read those two fields, so each test that uses them calls `tab`
 * first. `opens` taps a view and returns the intent the tap started, failing if there is none.
 * `fromPersonalCentre` chains `tab("我的")`, `opens` and `AppDriver.launch` to start a screen from
 * the "我的" tab. `popup` searches the window manager's windows for views shown in popups, which are
 * outside `screen`.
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
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityListActivity;
import com.bralavik.activity.NewSearchActivity;
import com.bralavik.activity.OrderActivity;
import com.bralavik.bean.ItemBean;
import com.bralevo.activity.BindWeChatActivity;
import com.bralevo.activity.BusinessManageActivity;
import com.bralevo.activity.CallBackActivity;
import com.bralevo.activity.CallSettingActivity;
import com.bralevo.activity.ContactCSActivity;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.MessageActivity;
import com.bralevo.activity.MoviesActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.RechargeActivityDui;
import com.bralevo.activity.Search_ListActivity;
import com.bralevo.activity.SettingActivityDui;
import com.bralevo.activity.TaskCenterActivity;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.manager.CounselingHelpActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.data.bean.MesBean;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.movies.XWebViewActivity;
import com.bralevo.movies.bean.GetMainBean;
import com.bralevo.solbevel.AtyType;
import com.dalvorix.hqg.server.Calls;
import com.dalvorix.hqg.server.Wallet;
import com.dalvorix.hqg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.webview.activity.WebViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Personal pages (MainActivity's tabs), settings, messages, customer service, Tao shop pages and VIP movies. */
public class PersonalTest extends AppTest {
    /**
     * The account logged in before each test; account texts, URLs and server lookups below expect
     * it.
     */
    private static final String PHONE = "13800138000";
    /**
     * Set by `tab`, and null until a test calls it.
     */
    private MainActivity main;
    /** the shown tab's screen (its own window: not found through MainActivity's findViewById) */
    private View screen;

    @Before
    public void logIn() {
        AppDriver.loggedIn(server, PHONE);
        // A fixed ANDROID_ID is written into Robolectric's secure settings, so code that reads it
        // sees the same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // the phone's
    }

    /** MainActivity with the tab of that name shown */
    private MainActivity tab(String name) {
        // Each call builds a fresh MainActivity, so a second call in one test replaces `main` and
        // `screen`, and views taken earlier stay with the old activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Tab bar children are cast to TextView and matched against `name` by exact label.
            if (name.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                AppDriver.tap(bar.getChildAt(i));
                // After the tap, the tab's screen is taken as the first child of `main_content`.
                screen = ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
                return main;
            }
        }
        // A label not in the bar fails the test with the tab's name.
        throw new AssertionError("no tab " + name);
    }

    /** the screen that the "我的" tab's entry opens, started as the system would */
    private Activity fromPersonalCentre(int entry) throws Exception {
        tab("我的");
        // The profile loads asynchronously, so the test waits for the account text before tapping
        // an entry.
        AppDriver.until("profile shown", () -> text(R.id.account_tv).startsWith("账号："));
        return AppDriver.launch(opens(entry));
    }

    private <V extends View> V view(int id) {
        // The cast to V happens at the caller's assignment, so a wrong type fails there with
        // ClassCastException.
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** taps the tab screen's view and returns the screen it opens */
    private Intent opens(int id) throws Exception {
        return opens(main, view(id));
    }

    private static Intent opens(Activity from, View view) throws Exception {
        AppDriver.tap(view);
        // Screen-opening checks in this class pass a count of 2 here, while the direct calls below
        // pass 1.
        Intent next = AppDriver.nextScreen(from, true, 2);
        // When the tap started nothing, the test fails here with a message instead of with a
        // NullPointerException in a later assertion.
        if (next == null) throw new AssertionError("nothing opened");
        return next;
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** the view with this id in the popup window shown last */
    private static View popup(int id) {
        // Window root views are searched from the last one back, so the most recently added window
        // wins when several hold the id.
        java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            // `isShown` skips views in windows that are still attached but hidden, so a dismissed
            // popup's view is not returned.
            if (found != null && found.isShown()) return found;
        }
        // Null means no shown window holds the id; `findPageSharedToWeChat` relies on this to
        // check that the popup closed.
        return null;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Called only right after a copy, so the clipboard holds text.
        return clipboard.getText().toString();
    }

    /** the user scrolls the refresh layout's content to its end */
    private static void scrollToEnd(ViewGroup refreshLayout) {
        // Expects the refresh layout's first child to be a ScrollView with a single child; other
        // layouts fail the cast.
        ScrollView content = (ScrollView) refreshLayout.getChildAt(0);
        // Scrolling by the content's full height reaches the end, which the message list uses to
        // load its next page (10 to 12 rows).
        content.scrollTo(0, content.getChildAt(0).getHeight());
    }

    @Test
    public void personalCentreShowsTheProfileAndReachesEachPage() throws Exception {
        tab("我的");
        // Waits for the exact account text, not just its prefix.
        AppDriver.until("profile shown", () -> text(R.id.account_tv).equals("账号：" + PHONE));
        assertTrue(text(R.id.call_balance).startsWith("话币：")); // the wallet's
        assertEquals("余额：0.00", text(R.id.coupon_price));
        assertEquals(View.VISIBLE, view(R.id.vip_video).getVisibility()); // the server's film switch is open
        assertEquals(SettingActivityDui.class.getName(), cls(opens(R.id.setting_btn)));
        assertEquals(MoviesActivity.class.getName(), cls(opens(R.id.vip_video)));
        Intent order = opens(R.id.tao_order); // no Taobao app: its web page
        assertEquals(WebViewActivity.class.getName(), cls(order));
        // Without the Taobao app, the order page's taobao: URL is handed to WebViewActivity as the
        // "url" extra.
        assertEquals("taobao://h5.m.taobao.com/mlapp/olist.html", order.getStringExtra("url"));
        assertEquals("taobao://cart.taobao.com/cart.htm", opens(R.id.tao_shopping_trolley).getStringExtra("url"));
        assertEquals(RechargeActivityDui.class.getName(), cls(opens(R.id.balance_recharge)));
        assertEquals(TaskCenterActivity.class.getName(), cls(opens(R.id.center_task)));
        assertEquals(OrderActivity.class.getName(), cls(opens(R.id.exchange_order)));
        // The help URL carries the logged-in account as `username`.
        assertEquals("ntsHttp://app-server.example:2015/appweb/help?appid=1001&username=" + PHONE,
                opens(R.id.coupon_guide).getStringExtra("url"));
        assertEquals(ContactCSActivity.class.getName(), cls(opens(R.id.contact_ustomer)));
        assertEquals("http://api.example:2015/wap/invite", opens(R.id.go_bar).getStringExtra("url"));
        assertEquals(MessageActivity.class.getName(), cls(opens(R.id.message)));
    }

    @Test
    public void oldPersonalCentreEntriesAndLogOut() throws Exception {
        tab("个人中心");
        AppDriver.until("profile shown", () -> text(R.id.personal_center_user_name).equals("账号：" + PHONE));
        // The old personal centre labels the wallet amount "余额：" where the new one uses "话币：".
        assertTrue(text(R.id.personal_center_balance).startsWith("余额：")); // the wallet's
        assertEquals(VipActivity.class.getName(), cls(opens(R.id.personal_center_time)));
        assertEquals(OrderActivity.class.getName(), cls(opens(R.id.personal_center_exchange_order)));
        Intent calls = opens(R.id.personal_center_single_query);
        assertEquals("话单查询", calls.getStringExtra("title"));
        assertTrue(calls.getStringExtra("url").startsWith("http://api.example:2015/sync/cdr/k/"));
        // `AppDriver.page` fetches the URL's page from the server; this test made no calls, so the
        // page says there are no records.
        assertTrue(AppDriver.page(calls.getStringExtra("url")).contains("暂无通话记录"));
        assertEquals(FeedBackActivity.class.getName(), cls(opens(R.id.personal_center_feed_back)));

        // Tapping recommend copies the share text and shows a prompt; confirming the prompt opens
        // WeChat's launcher.
        AppDriver.tap(view(R.id.personal_center_recommen));
        assertTrue(clipboard().startsWith("我在用好省购"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        Intent weChat = opens(main, prompt.findViewById(R.id.prompt_confirm)); // WeChat, the host, opens
        assertEquals("com.tencent.mm.ui.LauncherUI", cls(weChat));

        Intent login = opens(R.id.personal_center_login_out);
        assertEquals(LoginActivity.class.getName(), cls(login));
        // Logging out starts the login screen with FLAG_ACTIVITY_CLEAR_TASK and empties the cached
        // account.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", UserDataCache.getSingle().getAccount());
    }

    @Test
    public void settingsClearCacheCheckUpdateAndLogOut() throws Exception {
        Activity settings = fromPersonalCentre(R.id.setting_btn);
        assertEquals("设置", text(settings, R.id.title_text));
        assertEquals(BusinessManageActivity.class.getName(), cls(opens(settings, settings.findViewById(R.id.business_manage))));

        // A file is placed under the cache directory so the test can check that cleaning removes
        // it. `createNewFile` returning true shows the file did not exist before.
        File cached = new File(settings.getCacheDir(), "pictures/1.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        AppDriver.tap(settings.findViewById(R.id.clean_cache));
        assertEquals("成功清除了缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        AppDriver.tap(settings.findViewById(R.id.check_build)); // the server's version is this one
        AppDriver.until("told latest", () -> "此版本已为最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Exiting from settings opens the WeChat binding screen and clears both the account and
        // the bound flag.
        Intent weChatLogin = opens(settings, settings.findViewById(R.id.exit_btn));
        assertEquals(BindWeChatActivity.class.getName(), cls(weChatLogin));
        assertEquals("", UserDataCache.getSingle().getAccount());
        assertFalse(UserDataCache.getSingle().getIsBindWeCart());
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        Activity settings = fromPersonalCentre(R.id.setting_btn);
        server.state.publishVersion(2, false, "修复了一些问题");
        AppDriver.tap(settings.findViewById(R.id.check_build));
        // The new-version mark is shown once the server's answer arrives, and the dialog then
        // holds the release notes.
        AppDriver.until("the new-version mark", () -> settings.findViewById(R.id.img_new_version).getVisibility() == View.VISIBLE);
        assertEquals("修复了一些问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The newer version's number is kept in AppCache.
        assertEquals(2, AppCache.getSingle().getVersionInfo().version);

        // The new MainActivity reads the same AppCache, so "more settings" shows the new mark
        // without checking again.
        tab("更多设置"); // the cached version: more settings offers it too
        assertEquals(View.VISIBLE, view(R.id.image_new).getVisibility());
        AppDriver.tap(view(R.id.update));
        assertEquals("修复了一些问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void moreSettingsSwitchesAreaCodeAndEntries() throws Exception {
        tab("更多设置");
        CompoundButton showNumber = view(R.id.visiable_number_switchbutton);
        // Showing the number starts switched on; tapping it sets `shownum_mode` to "1" in the
        // cached user info.
        assertTrue(showNumber.isChecked());
        AppDriver.tap(showNumber);
        AppDriver.until("number hidden", () -> "1".equals(UserDataCache.getSingle().getUserInfo().shownum_mode));
        // The lambda needs an effectively final holder, so the refreshed value goes into a
        // one-element array.
        String[] kept = new String[1]; // the profile the server gives on the next refresh
        UserDataCache.getSingle().refreshData(main, result -> kept[0] = result.data.shownum_mode);
        AppDriver.until("kept by the server", () -> "1".equals(kept[0]));
        AppDriver.tap(view(R.id.settings_cb));
        // The network checkbox is saved as `cb_network` in the default shared preferences.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean("cb_network", false));

        // The area-code editor is a popup window outside `screen`, so its views are found through
        // `popup`.
        AppDriver.tap(view(R.id.set_code));
        ((EditText) popup(R.id.et_pop_edittext)).setText("010");
        AppDriver.tap(popup(R.id.bt_popcode));
        assertEquals("设置区号为：010", ShadowToast.getTextOfLatestToast());
        assertEquals("010", AppCache.getSingle().getAreaCode());

        // No newer version is published in this test, so update only shows the toast.
        AppDriver.tap(view(R.id.update));
        assertEquals("此版本已为最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(RechargeActivity.class.getName(), cls(opens(R.id.button_pay)));
        assertEquals(VipActivity.class.getName(), cls(opens(R.id.button_settings)));
        Intent share = opens(R.id.button_AD);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐你用好省购"));
        assertEquals(CounselingHelpActivity.class.getName(), cls(opens(R.id.button_help)));
        assertEquals(FeedBackActivity.class.getName(), cls(opens(R.id.feedback)));
        assertEquals(ManagerStoreLoginActivity.class.getName(), cls(opens(R.id.sotre_manager)));
        assertEquals(Search_ListActivity.class.getName(), cls(opens(R.id.button_search_list)));
        assertEquals(CallSettingActivity.class.getName(), cls(opens(R.id.rl_dialing_smart)));
        // Exiting from "more settings" opens the login screen and clears the cached account.
        assertEquals(LoginActivity.class.getName(), cls(opens(R.id.button_exit)));
        assertEquals("", UserDataCache.getSingle().getAccount());
    }

    @Test
    public void callerVerificationWithTheCodeSentToThePhone() throws Exception {
        tab("更多设置");
        AppDriver.tap(view(R.id.set_authmobile));
        // The latest dialog may be null or a different dialog at first, so the test waits until it
        // holds the code field.
        AppDriver.until("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.auth_mobile_code) != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertEquals("验证码已发送至" + PHONE, ((TextView) auth.findViewById(R.id.auth_mobile_hint)).getText().toString());
        // Confirming with an empty field only prompts for the code.
        AppDriver.tap(auth.findViewById(R.id.auth_mobile_confirm));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.auth_mobile_code)).setText("000000".equals(server.state.codeSentTo(PHONE)) ? "111111" : "000000");
        AppDriver.tap(auth.findViewById(R.id.auth_mobile_confirm));
        AppDriver.until("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) auth.findViewById(R.id.auth_mobile_code)).setText(server.state.codeSentTo(PHONE));
        AppDriver.tap(auth.findViewById(R.id.auth_mobile_confirm));
        AppDriver.until("verified", () -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful check closes the dialog and marks the user's `authMobile` as "1".
        assertFalse(auth.isShowing());
        assertEquals("1", UserDataCache.getSingle().getUserInfo().authMobile);
    }

    @Test
    public void messagesPageOpenDeleteChosenAndMarkAll() throws Exception {
        Activity messages = fromPersonalCentre(R.id.message);
        ListView list = messages.findViewById(R.id.order_list);
        // The first page holds 10 messages, and scrolling to the end adds the last 2.
        AppDriver.until("page 1", () -> list.getCount() == 10);
        scrollToEnd(messages.findViewById(R.id.personal_center_refresh));
        AppDriver.until("page 2", () -> list.getCount() == 12);
        // Builds row 0 afresh with a null convertView instead of reading a laid-out child.
        assertEquals("欢迎使用好省购", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message_content)).getText());

        // Opening a message starts the reading page with the message's id in the URL.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent read = AppDriver.nextScreen(messages, true, 2);
        assertEquals("消息阅读", read.getStringExtra("title"));
        assertEquals("http://tk.shop.example:2015//appweb/msg?id=112", read.getStringExtra("url"));
        AppDriver.until("marked read", () -> { // the app marks it on the server, then shows it read
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.read_hint).getVisibility() == View.VISIBLE) return true;
            }
            return false;
        });

        AppDriver.tap(messages.findViewById(R.id.subhead_edit)); // 编辑: choose two, then 删除
        // In edit mode the same button reads "删除", and tapping it again asks to delete the checked
        // rows.
        assertEquals("删除", text(messages, R.id.subhead_edit));
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        AppDriver.tap(messages.findViewById(R.id.subhead_edit));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        // Deleting two of the 12 leaves 10.
        AppDriver.until("two deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 10);

        AppDriver.tap(messages.findViewById(R.id.edit_btn));
        // `edit_btn` reveals the "mark all" action.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.mark_all).getVisibility());
        AppDriver.tap(messages.findViewById(R.id.mark_all));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        AppDriver.until("all read", () -> "已标记为已读".equals(ShadowToast.getTextOfLatestToast()));
        ((com.bralevo.lib.refreshview.XRefreshView) messages.findViewById(R.id.personal_center_refresh)).startRefresh(); // pulled: read on the server
        // Position 9 is the last of the 10; its read flag "1" comes from the server on the
        // refresh.
        AppDriver.until("all shown read", () -> list.getCount() == 10 && "1".equals(((MesBean.DataBean) list.getItemAtPosition(9)).getIs_read()));
    }

    @Test
    public void noMessagesLeftAfterDeletingAll() throws Exception {
        Activity messages = fromPersonalCentre(R.id.message);
        ListView list = messages.findViewById(R.id.order_list);
        AppDriver.until("page 1", () -> list.getCount() == 10);
        AppDriver.tap(messages.findViewById(R.id.edit_btn));
        // "Delete all" removes only the 10 rows shown, so 2 remain.
        AppDriver.tap(messages.findViewById(R.id.delete_all));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        AppDriver.until("the rest", () -> list.getCount() == 2); // all shown were deleted: the next two remain
        AppDriver.tap(messages.findViewById(R.id.delete_all));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        // With no messages left, the empty hint is shown.
        AppDriver.until("none", () -> messages.findViewById(R.id.no_message_hint).getVisibility() == View.VISIBLE);

        AppDriver.tap(messages.findViewById(R.id.subhead_edit));
        // With no messages, each action shows a toast at once; the assertions do not wait.
        assertEquals("还没有消息哦！", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(messages.findViewById(R.id.delete_all));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        assertEquals("没有可删除的消息...", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(messages.findViewById(R.id.mark_all));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        assertEquals("没有可标记的消息...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceCopiesTheIdsAndOpensWeChatOrQq() throws Exception {
        Activity cs = fromPersonalCentre(R.id.contact_ustomer);
        assertEquals("haoshenggou_kf", text(cs, R.id.we_num));
        assertEquals("800000000", text(cs, R.id.qq_num));
        // Each copy puts the id on the clipboard and shows a prompt whose confirm opens the chat
        // app.
        AppDriver.tap(cs.findViewById(R.id.we_copy));
        assertEquals("haoshenggou_kf", clipboard());
        Intent weChat = opens(cs, ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        assertEquals("com.tencent.mm.ui.LauncherUI", cls(weChat)); // ends at WeChat, the host
        AppDriver.tap(cs.findViewById(R.id.qq_copy));
        assertEquals("800000000", clipboard());
        Intent qq = opens(cs, ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm));
        // The QQ chat URI carries the customer-service number as `uin`.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", qq.getDataString());
    }

    @Test
    public void taskCentreBindsWeChat() throws Exception {
        Activity tasks = fromPersonalCentre(R.id.center_task);
        assertEquals("任务中心", text(tasks, R.id.title_text));
        assertEquals(BindWeChatActivity.class.getName(), cls(opens(tasks, tasks.findViewById(R.id.bind_we_chat))));
    }

    @Test
    public void exchangeOrdersTab() throws Exception {
        tab("兑换");
        assertEquals("兑换订单", text(R.id.title_text));
        // This account has no exchange orders, so the list is empty.
        assertEquals(0, ((ListView) view(R.id.order_list)).getCount());
    }

    @Test
    public void callRecordsWebPage() throws Exception {
        // The account is given a balance of 10 before the two calls are made.
        Wallet.of(server.state).giveBalance(PHONE, "10");
        // Allows overlays in Robolectric's settings for the call-back screens launched below.
        ShadowSettings.setCanDrawOverlays(true);
        for (String number : new String[]{"13912345678", "13800001111"}) { // two call-back calls, the second the newest
            AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CallBackActivity.class).putExtra("phone", number));
            // Waits until the server has recorded a call back to this number before the next call.
            AppDriver.until("called back", () -> Calls.calledBack(server.state, PHONE).contains(number));
        }
        tab("更多设置");
        // Call records is opened from "more settings" and its web view's URL is read.
        Activity records = AppDriver.launch(opens(R.id.button_search_list));
        String url = shadowOf((WebView) records.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.example:2015/sync/cdr/username/?username=" + PHONE + "&k="));
        // The URL ends in a `sign` of 32 lowercase hex characters.
        assertTrue(url, url.matches(".*&sign=[0-9a-f]{32}"));
        String page = AppDriver.page(url);
        // A positive index for the newer number shows it is present, and its smaller index shows
        // it is listed before the older number.
        assertTrue(page, page.indexOf("13800001111") > 0 && page.indexOf("13800001111") < page.indexOf("13912345678"));
        // `sign` is the last parameter, so replacing everything after it yields a bad signature,
        // which the server rejects.
        assertTrue(AppDriver.page(url.replaceAll("sign=.*", "sign=0")).contains("签名错误"));
    }

    @Test
    public void findPageSharedToWeChat() throws Exception {
        tab("发现");
        // The find page's URL carries the account and an agent id.
        assertEquals("ntsHttp://h5.find.shop.example/h5/show?username=" + PHONE + "&agentid=1001",
                ((com.tencent.smtt.sdk.WebView) view(R.id.web_view_layout)).getUrl());
        AppDriver.tap(view(R.id.share));
        AppDriver.tap(popup(R.id.wx_friends)); // the request ends at WeChat, the host, which answers WXEntryActivity
        // The share popup closes once a target is tapped.
        assertNull(popup(R.id.wx_friends));
        // Builds the response WeChat would return, with errCode 0 for success, and hands it to
        // WXEntryActivity directly.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taoShopHomeRoutesCategoriesSignInAndSearch() throws Exception {
        tab("淘宝");
        GridView goods = view(R.id.tao_shop_items);
        // The shop home shows 20 goods and 9 buttons once loaded.
        AppDriver.until("home loaded", () -> goods.getCount() == 20);
        assertEquals(9, ((GridView) view(R.id.tao_shop_btn)).getCount());
        assertEquals("每天领券购物，越买越省钱", text(R.id.tv_led));
        // Loading the home also shows an ad dialog, which is cancelled so that later taps reach
        // the tab.
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("今日特价商品已上线，快去看看", ((TextView) pop.findViewById(R.id.ad_content)).getText().toString());
        AppDriver.tap(pop.findViewById(R.id.ad_cancel));

        Intent taobao = opens(R.id.image_taobao);
        assertEquals(CommodityListActivity.class.getName(), cls(taobao));
        assertEquals("taobao", taobao.getStringExtra("tag"));
        // The PinDuoDuo image opens its list with category id "100".
        assertEquals("100", opens(R.id.image_pinduoduo).getStringExtra("cid"));
        assertEquals(WebViewActivity.class.getName(), cls(opens(R.id.image_group_five)));
        // The daily sign-in answers with a toast, not with a new screen.
        AppDriver.tap(view(R.id.tao_shop_group_four)); // daily sign-in
        AppDriver.until("signed in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NewSearchActivity.class.getName(), cls(opens(R.id.tao_shop_search)));
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        // Tapping the first good opens its detail.
        assertEquals(CommodityDetailActivity.class.getName(), cls(AppDriver.nextScreen(main, true, 1)));

        AppDriver.tap(view(R.id.iv_type)); // the categories
        // The categories list lives in a popup window, so it is found through `popup`.
        RecyclerView types = (RecyclerView) popup(R.id.rv);
        assertEquals(6, types.getAdapter().getItemCount());
        Intent type = opens(main, types.getChildAt(1));
        assertEquals(AtyType.class.getName(), cls(type));
        // Child 1 opens the category screen with cid "1".
        assertEquals("1", type.getStringExtra("cid"));
    }

    @Test
    public void pinDuoDuoGoodsSearchAndSort() throws Exception {
        tab("拼多多");
        GridView goods = view(R.id.commodity_list_items);
        // PinDuoDuo's list holds 4 goods.
        AppDriver.until("PinDuoDuo's goods", () -> goods.getCount() == 4);
        AppDriver.tap(view(R.id.commodity_list_screen_two_layout)); // price, dearest first
        AppDriver.until("sorted", () -> goods.getCount() == 4 && byPrice(goods, true));
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        // After the price sort, the first item is the dearest one, id 1018.
        assertEquals("1018", AppDriver.nextScreen(main, true, 1).getStringExtra("item_id")); // 洗衣凝珠, the dearest

        EditText input = view(R.id.new_search_input);
        input.setText("纸");
        // While the input has text the button reads "搜索"; emptying it switches the label to "返回".
        assertEquals("搜索", text(R.id.search_btn));
        AppDriver.tap(view(R.id.search_btn));
        AppDriver.until("found", () -> goods.getCount() == 1);
        assertEquals("拼多多 抽纸 24包整箱", ((ItemBean) goods.getItemAtPosition(0)).getTitle());
        input.setText("");
        assertEquals("返回", text(R.id.search_btn));
    }

    private static double price(GridView goods, int position) {
        // `getEnd_price` must parse as a double, or NumberFormatException fails the test.
        return Double.parseDouble(((ItemBean) goods.getItemAtPosition(position)).getEnd_price());
    }

    private static boolean byPrice(GridView goods, boolean dearestFirst) {
        for (int i = 1; i < goods.getCount(); i++) {
            // Each adjacent pair is compared and equal prices pass. Otherwise a rise fails
            // dearest-first and a fall fails cheapest-first. For example, 9, 5, 5, 3 with
            // dearestFirst: 9<5 is false, so the pair passes; 5=5 is skipped; 5<3 is false and
            // passes; the result is true.
            if (price(goods, i - 1) != price(goods, i) && price(goods, i - 1) < price(goods, i) == dearestFirst) return false;
        }
        // Lists of zero or one item always count as sorted.
        return true;
    }

    @Test
    public void brandSelectionSorts() throws Exception {
        tab("品牌");
        // The brand tab hides the left layout.
        assertEquals(View.INVISIBLE, view(R.id.left_layout).getVisibility());
        GridView goods = view(R.id.selected_items);
        AppDriver.until("brand goods", () -> goods.getCount() == 6);
        AppDriver.tap(view(R.id.selected_screen_two_layout)); // price, dearest first
        AppDriver.until("dearest first", () -> goods.getCount() == 6 && byPrice(goods, true));
        // Tapping the price sort a second time reverses the order.
        AppDriver.tap(view(R.id.selected_screen_two_layout)); // again: cheapest first
        AppDriver.until("cheapest first", () -> goods.getCount() == 6 && byPrice(goods, false));
    }

    @Test
    public void vipMoviesTabsBannerAndSites() throws Exception {
        Activity movies = fromPersonalCentre(R.id.vip_video);
        ViewPager pages = movies.findViewById(R.id.movies_viewpager);
        // The movie portal's pager has 3 pages once its data arrives, and page 1 is titled "电影".
        AppDriver.until("the portal", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        assertEquals("电影", pages.getAdapter().getPageTitle(1));
        GridView sites = movies.findViewById(R.id.movies_main_movie);
        AppDriver.until("the sites", () -> sites.getCount() == 4);
        // The other-sites grid holds a single entry.
        assertEquals(1, ((GridView) movies.findViewById(R.id.movies_main_orther)).getCount());

        sites.performItemClick(sites.getChildAt(1), 1, 1);
        Intent play = AppDriver.nextScreen(movies, true, 1);
        assertEquals(XWebViewActivity.class.getName(), cls(play));
        // The site at position 1 carries btn_id "2" and the portal data as a serializable extra.
        assertEquals("2", play.getStringExtra("btn_id"));
        assertTrue(play.getSerializableExtra("data") instanceof GetMainBean);
        Activity player = AppDriver.launch(play);
        assertEquals("爱奇艺", text(player, R.id.title_text));
        // The player's web view loads the site URL for that btn_id.
        assertEquals("http://movies.example:8082/site/2", ((com.tencent.smtt.sdk.WebView) player.findViewById(R.id.x_web_view)).getUrl());

        pages.setCurrentItem(1);
        // Selecting page 1 creates the films page's web view.
        AppDriver.until("the films page", () -> movies.findViewById(R.id.movies_item_web_view) != null);
    }
}
