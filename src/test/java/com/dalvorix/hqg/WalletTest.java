/*
 * Drives the wallet screens of the app under Robolectric against the test server, for commission
 * withdrawals, payout accounts, the referral team, prepaid-card recharge, VIP, lottery, balance
 * and pay. Each test seeds money, cards or referrals through Wallet.of(server.state), opens or
 * follows activities, types into fields and taps views, then checks toasts, dialogs, view texts
 * and the server's stored balances. The @Before method logs PHONE in first, so every screen acts
 * for that account. Small helpers start activities, type, tap and read views, and post() sends
 * requests through the app's own HTTP client and waits for the callback's reply.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltara.utils.UserBalanceHelper;
import com.bralevo.activity.AlipayEditActivity;
import com.bralevo.activity.BankEditActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.activity.MyShareGroupAcitity;
import com.bralevo.activity.MyWithdrawalActivity;
import com.bralevo.activity.PayActivity;
import com.bralevo.activity.RechargeActivity;
import com.bralevo.activity.RechargeActivityDui;
import com.bralevo.activity.RecomdSetActivity;
import com.bralevo.activity.VipActivity;
import com.bralevo.activity.WithdrawalActivity;
import com.bralevo.activity.WithdrawalLogActivity;
import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.dalvorix.hqg.server.Wallet;
import com.dalvorix.hqg.wxapi.TenpayHelper;
import com.dalvorix.hqg.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.webview.activity.WebViewActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet: commission and withdrawals, payout accounts, team, prepaid-card recharge, VIP, lottery, balance, pay. */
public class WalletTest extends AppTest {
    /**
     * The account every screen acts for; tests that need other users, such as referrals, pass
     * other numbers straight to purse() or user().
     */
    private static final String PHONE = "13800138000";

    /**
     * Runs before each test, so seeding through purse() in a test body happens after the session
     * for PHONE exists.
     */
    @Before
    public void logIn() {
        AppDriver.loggedIn(server, PHONE);
    }

    /**
     * Reads the server's state at the moment of the call, so a balance asserted after a screen
     * acts shows what the server recorded, not what the screen displayed.
     */
    private Wallet.Purse purse() {
        return Wallet.of(server.state);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setClass points the intent at the activity inside the test application, so callers can pass
     * an empty Intent or one carrying only extras; setup() runs create, start, post-create, resume
     * and visible.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup();
    }

    /**
     * Keeps only the activity and drops its controller, so a screen opened this way can't be
     * paused and resumed later; tests that need back() call start() and hold the controller.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return start(cls, new Intent()).get();
    }

    /** the screen came back to the front (onResume reloads it) */
    private static void back(ActivityController<?> screen) {
        // Tests call this after a child edit screen finishes and before they expect new rows,
        // because the list only reloads in that lifecycle pass.
        screen.pause().resume();
    }

    /**
     * The view with that id must be an EditText, or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Every tap in these tests goes through AppDriver.tap, so views and dialog buttons are
        // pressed the same way.
        AppDriver.tap(a.findViewById(id));
    }

    /**
     * getText() returns a CharSequence that may be styled; toString() makes it comparable with
     * equals against plain strings.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The latest toast stays latest until another one appears, so an action that shows no
        // toast would leave the previous text here; tests assert only right after an action
        // expected to show one.
        return ShadowToast.getTextOfLatestToast();
    }

    /** the rows of a list, past its header and footer rows */
    private static int rows(ListView list) {
        // A list with header or footer rows wraps its adapter, and the wrapper's count includes
        // those rows; counting the wrapped adapter gives only data rows, so 15 records read as 15
        // however many extra rows surround them.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
    }

    private static void tapRow(ListView list, int position) {
        // Builds a fresh row view, since convertView is null, and passes the position as both
        // position and id; positions are the list adapter's, header included, so in the history
        // list the first record sits at 1.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void pressPositive() {
        // Presses the positive button of the most recently shown alert, so it must follow the
        // action that opened that alert.
        AppDriver.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** the user adds an Alipay account on its screen */
    private static void addAlipay(String account, String name) throws Exception {
        // A fresh edit screen each time; the screen finishing is the sign that the server accepted
        // the account, while a refused form stays open.
        AlipayEditActivity edit = open(AlipayEditActivity.class);
        type(edit, R.id.et_alipay_account, account);
        type(edit, R.id.et_real_name, name);
        click(edit, R.id.submit);
        AppDriver.until("account added", edit::isFinishing);
    }

    /** a request of the app's own HTTP client, as a screen would send it */
    private static <T> HttpResult<T> post(String path, Map<String, String> params, Class<?> type) throws Exception {
        // The callback can't assign a local, so it appends to this list, and the wait ends on the
        // first reply, which is returned.
        List<HttpResult<T>> reply = new ArrayList<>();
        // type is the element class when the answer is a list: the bank list is read as ArrayList
        // of FxBankInfo by passing FxBankInfo.class.
        HttpRequest.getSingle().post(path, params, type, (HttpResult<T> r) -> reply.add(r));
        AppDriver.until(path + " answered", () -> !reply.isEmpty());
        return reply.get(0);
    }

    private static Map<String, String> user(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        // The same password is given to loggedInBefore for the second user in the team test, so
        // requests built here are accepted for that account too.
        params.put("password", "1");
        return params;
    }

    private static String yuan(BigDecimal money) {
        // Fixes two decimals, rounding half up, and toPlainString avoids exponent notation, so
        // "50" becomes "50.00" and 29.99 stays "29.99"; comparing text sidesteps
        // BigDecimal.equals, which tells 50 and 50.00 apart by scale.
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static ShadowAlertDialog latestAlert() {
        // Reading the message needs the shadow of the latest AlertDialog, so one must have been
        // shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void commissionWalletShowsTheBalanceAndAsksForAnAccountFirst() throws Exception {
        // With 50 in commission the wallet must show ￥50.00 before the withdraw button is tested.
        purse().giveCommission(PHONE, "50");
        WithdrawalActivity wallet = open(WithdrawalActivity.class);
        AppDriver.until("balance shown", () -> text(wallet, R.id.tvMoney).equals("￥50.00"));
        // No payout account exists yet, so the button leads to the account list with a toast
        // instead of the withdrawal form.
        click(wallet, R.id.btWithdrawal);
        assertTrue(AppDriver.next(wallet) instanceof RecomdSetActivity);
        assertEquals("您需要先添加银行卡。", toast());

        // The wallet is not reopened: after an account is added, the same button on the same
        // screen now opens the withdrawal form, so the check happens at tap time.
        addAlipay("pay@example.com", "张三");
        click(wallet, R.id.btWithdrawal);
        assertTrue(AppDriver.next(wallet) instanceof MyWithdrawalActivity);
    }

    @Test
    public void walletWithNoCommissionHasNothingToWithdraw() throws Exception {
        WithdrawalActivity wallet = open(WithdrawalActivity.class);
        AppDriver.until("balance shown", () -> text(wallet, R.id.tvMoney).equals("￥0.00"));
        click(wallet, R.id.btWithdrawal);
        // No screen follows this tap, so the test settles instead of waiting on a condition before
        // reading the toast.
        AppDriver.settle(wallet);
        assertEquals("您没有可提现的余额。", toast());
    }

    @Test
    public void withdrawToABoundAccountLowersTheCommission() throws Exception {
        purse().giveCommission(PHONE, "50");
        addAlipay("pay@example.com", "张三");
        MyWithdrawalActivity withdraw = open(MyWithdrawalActivity.class);
        ListView accounts = (ListView) withdraw.findViewById(R.id.lv_account);
        // Exactly one row, the Alipay account added just above.
        AppDriver.until("accounts listed", () -> rows(accounts) == 1);
        View row = accounts.getAdapter().getView(0, null, accounts);
        // For an Alipay account the row's bank-name field shows the real name given on the form.
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_bankname)).getText().toString());
        assertEquals("pay@example.com", ((TextView) row.findViewById(R.id.tv_account)).getText().toString());

        // Selecting the account row must come before submitting; the amount then goes against it,
        // and the commission drops from 50 by 20 to 30.
        tapRow(accounts, 0);
        type(withdraw, R.id.etMoney, "20");
        click(withdraw, R.id.btSubmit);
        AppDriver.until("withdrawal applied", withdraw::isFinishing);
        assertEquals("申请成功，等待审核", toast());
        assertEquals("30.00", yuan(purse().commission(PHONE)));
    }

    @Test
    public void withdrawalNeedsAnAccountAnAmountAndEnoughCommission() throws Exception {
        purse().giveCommission(PHONE, "50");
        addAlipay("pay@example.com", "张三");
        MyWithdrawalActivity withdraw = open(MyWithdrawalActivity.class);
        ListView accounts = (ListView) withdraw.findViewById(R.id.lv_account);
        AppDriver.until("accounts listed", () -> rows(accounts) == 1);
        // No account row has been tapped yet, so the first refusal is about the payout method.
        click(withdraw, R.id.btSubmit);
        assertEquals("请选择兑现方式。", toast());

        tapRow(accounts, 0);
        // An empty field, zero and a lone dot all count as no amount.
        for (String amount : new String[]{"", "0", "."}) {
            type(withdraw, R.id.etMoney, amount);
            click(withdraw, R.id.btSubmit);
            assertEquals("请输入兑换金额（元）。", toast());
        }
        // 60 is more than the 50 held; the server refuses it, the form stays open and the
        // commission is unchanged.
        type(withdraw, R.id.etMoney, "60");
        click(withdraw, R.id.btSubmit);
        AppDriver.settle(withdraw);
        assertEquals("可提现余额不足", toast());
        assertFalse(withdraw.isFinishing());
        assertEquals("50.00", yuan(purse().commission(PHONE)));
    }

    @Test
    public void withdrawalHistoryPagesByTheLastRow() throws Exception {
        purse().giveCommission(PHONE, "200");
        addAlipay("pay@example.com", "张三");
        // The account's id comes from the same list request the screens use, since applications
        // are sent straight to the server here.
        HttpResult<ArrayList<RecomdSetActivity.FxBankInfo>> banks = post("/share/banklist", user(PHONE), RecomdSetActivity.FxBankInfo.class);
        Map<String, String> apply = user(PHONE);
        apply.put("bind_payment_id", banks.data.get(0).id);
        // Fifteen applications of 1.0 to 14.0 and then 0.5, summing 105 plus 0.5 = 105.5, within
        // the 200 given, so each must return errcode 0.
        for (int i = 1; i <= 15; i++) {
            apply.put("withdraw_money", i + ".0");
            if (i == 15) apply.put("withdraw_money", "0.5");
            assertEquals(0, post("/share/applywithdraw", apply, null).errcode);
        }

        WithdrawalActivity wallet = open(WithdrawalActivity.class);
        click(wallet, R.id.btWithdrawalLog);
        WithdrawalLogActivity log = (WithdrawalLogActivity) AppDriver.next(wallet);
        ListView list = (ListView) log.findViewById(R.id.listFx);
        // The first load shows 14 of the 15 records, leaving one for the next page.
        AppDriver.until("first page", () -> rows(list) == 14);
        // Newest first: position 1, the first record after the header row, is the 0.50 applied
        // last, still under review and dated today in yyyy-MM-dd.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("0.50", ((TextView) newest.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("审核中", ((TextView) newest.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) newest.findViewById(R.id.tvTime)).getText().toString());

        // Loading more brings the last record; position 15 then holds 1.00, the first and oldest
        // application, so the order stays newest first across pages.
        loadMore((XListView) list);
        AppDriver.until("second page", () -> rows(list) == 15);
        assertEquals("1.00", ((TextView) list.getAdapter().getView(15, null, list).findViewById(R.id.tvMoney)).getText().toString());
        // Tapping a record shows its payout account and state as a toast.
        tapRow(list, 1);
        assertEquals("提现到支付宝 pay@example.com，等待审核", toast());
    }

    /** the user pulls the list past its end */
    private static void loadMore(XListView list) throws Exception {
        // Finds the listener the screen registered, whatever its field's name; getDeclaredFields
        // omits inherited fields, so each superclass is searched in turn, and the type must equal
        // the listener interface exactly.
        for (Class<?> c = list.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == XListView.IXListViewListener.class) {
                    // The field is private, so access is opened before reading it, and onLoadMore
                    // is called directly as a pull past the end would.
                    f.setAccessible(true);
                    ((XListView.IXListViewListener) f.get(list)).onLoadMore();
                    return;
                }
            }
        }
        // Reached only when no class in the chain declares such a field.
        throw new AssertionError("no listener");
    }

    @Test
    public void accountsAreAddedEditedAndDeleted() throws Exception {
        // The controller is kept so back() can replay the return from each edit screen.
        ActivityController<RecomdSetActivity> screen = start(RecomdSetActivity.class, new Intent());
        RecomdSetActivity accounts = screen.get();
        ListView list = (ListView) accounts.findViewById(R.id.lv_account);
        // With no accounts the empty-list notice is visible.
        AppDriver.settle(accounts);
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.tv_no_data).getVisibility());

        click(accounts, R.id.rl_add_alipay);
        AlipayEditActivity alipay = (AlipayEditActivity) AppDriver.next(accounts);
        type(alipay, R.id.et_alipay_account, "pay@example.com");
        type(alipay, R.id.et_real_name, "张三");
        click(alipay, R.id.submit);
        AppDriver.until("alipay added", alipay::isFinishing);
        assertEquals("添加成功。", toast());

        // Returning from the Alipay form, before the bank form is opened from the same list
        // screen.
        back(screen);
        click(accounts, R.id.rl_add_bank);
        BankEditActivity bank = (BankEditActivity) AppDriver.next(accounts);
        // A 19-digit card number, one of the two lengths the bank form accepts.
        type(bank, R.id.et_bank_num, "6222020200112233445");
        type(bank, R.id.et_bank_username, "李四");
        type(bank, R.id.et_bank, "工商银行北京分行");
        click(bank, R.id.submit);
        AppDriver.until("bank card added", bank::isFinishing);

        back(screen);
        // Both accounts listed in the order added, Alipay at 0 and the bank card at 1, and the
        // empty notice hidden.
        AppDriver.until("two accounts", () -> rows(list) == 2);
        assertEquals(View.GONE, accounts.findViewById(R.id.tv_no_data).getVisibility());
        // Tapping the bank row opens its edit form filled with the saved branch, and saving a new
        // name shows up after the reload.
        tapRow(list, 1);
        BankEditActivity edit = (BankEditActivity) AppDriver.next(accounts);
        assertEquals("工商银行北京分行", text(edit, R.id.et_bank));
        type(edit, R.id.et_bank_username, "李四四");
        click(edit, R.id.submit);
        AppDriver.until("bank card saved", edit::isFinishing);

        back(screen);
        AppDriver.until("name changed", () -> "李四四".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_bankname)).getText().toString()));
        // The long-click listener is called directly for row 0, the Alipay account; its
        // confirmation names the account's real name, and confirming removes it, leaving one row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("是否删除张三？", latestAlert().getMessage().toString());
        pressPositive();
        AppDriver.until("alipay deleted", () -> rows(list) == 1);
        assertEquals("删除成功。", toast());

        // The WeChat withdrawal entry opens a web page; the r parameter at the end of its url is
        // checked as a fixed string.
        click(accounts, R.id.rl_wxWithdraw);
        Intent web = AppDriver.nextScreen(accounts, true, 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("webshare/focuswechat?r=MTM4MDAxMzgwMDBfMTAwMQ=="));
    }

    @Test
    public void accountFormsCheckTheirFields() throws Exception {
        // The Alipay form checks the account before the real name, one toast per submit.
        AlipayEditActivity alipay = open(AlipayEditActivity.class);
        click(alipay, R.id.submit);
        assertEquals("请填写支付宝账号。", toast());
        type(alipay, R.id.et_alipay_account, "pay@example.com");
        click(alipay, R.id.submit);
        assertEquals("请填写支付宝认证姓名。", toast());

        // The bank form checks, in order, an empty number, a length other than 16 or 19 (15 and 17
        // digits here), the holder's name, then the branch address.
        BankEditActivity bank = open(BankEditActivity.class);
        click(bank, R.id.submit);
        assertEquals("请填写银行卡卡号。", toast());
        for (String card : new String[]{"622202020011223", "62220202001122334"}) {
            type(bank, R.id.et_bank_num, card);
            click(bank, R.id.submit);
            assertEquals("请填写(16或19)位的银行卡卡号。", toast());
        }
        type(bank, R.id.et_bank_num, "6222020200112233");
        click(bank, R.id.submit);
        assertEquals("请填写银行卡姓名。", toast());
        type(bank, R.id.et_bank_username, "李四");
        click(bank, R.id.submit);
        assertEquals("请填写开户行地址。", toast());
        // After the last refusal the form stays open.
        AppDriver.settle(bank);
        assertFalse(bank.isFinishing());
    }

    @Test
    public void myTeamCountsReferralsByLevel() throws Exception {
        // PHONE invites two users, the first of them invites a third, and the third invites a
        // fourth, so level one counts 2, level two 1 and level three 1.
        purse().friendJoins(PHONE, "13900000001");
        purse().friendJoins(PHONE, "13900000002");
        purse().friendJoins("13900000001", "13900000003");
        purse().friendJoins("13900000003", "13900000004");
        // The second invitee gets a balance of 30 and opens VIP itself, so one level-one member
        // has paid and the level-two member has not.
        server.state.loggedInBefore("13900000002", "1");
        purse().giveBalance("13900000002", "30");
        assertEquals(0, post("apisc/openVip", user("13900000002"), null).errcode);

        MyShareGroupAcitity team = open(MyShareGroupAcitity.class);
        AppDriver.until("team shown", () -> text(team, R.id.tvLevel1).equals("一级：2"));
        assertEquals("二级：1", text(team, R.id.tvLevel2));
        assertEquals("三级：1", text(team, R.id.tvLevel3));
        assertEquals("一级：1", text(team, R.id.tvPayLevel1));
        assertEquals("二级：0", text(team, R.id.tvPayLevel2));
    }

    /**
     * Sets all three fields every time, so each call overwrites values from the step before, empty
     * ones included.
     */
    private static void fillCard(Activity a, String phone, String card, String pass) {
        type(a, R.id.card_phone, phone);
        type(a, R.id.card_number, card);
        type(a, R.id.card_password, pass);
    }

    @Test
    public void prepaidCardRechargesThePhone() throws Exception {
        // A card worth 50, numbered and passworded as typed below.
        purse().issueCard("20240001", "123456", "50");
        RechargeActivity recharge = open(RechargeActivity.class);
        assertEquals("快捷充值", text(recharge, R.id.center_text));
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(true);
        fillCard(recharge, PHONE, "20240001", "123456");
        click(recharge, R.id.bt_card_pay);
        AppDriver.until("recharged", recharge::isFinishing);
        assertEquals("充值成功", toast());
        // The full card value lands on the phone's balance.
        assertEquals("50.00", yuan(purse().balance(PHONE)));
    }

    @Test
    public void rechargeChecksEveryInput() throws Exception {
        RechargeActivity recharge = open(RechargeActivity.class);
        click(recharge, R.id.bt_card_pay);
        assertEquals("您需要阅读并同意充值协议", toast());
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(true);
        click(recharge, R.id.bt_card_pay);
        assertEquals("请先填写手机号码、充值卡卡号、充值卡密码。", toast());
        fillCard(recharge, "1380013", "20240001", "123456");
        click(recharge, R.id.bt_card_pay);
        assertEquals("请输入正确的手机号码。", toast());
        fillCard(recharge, PHONE, "202", "123456");
        click(recharge, R.id.bt_card_pay);
        assertEquals("请输入正确的卡号。", toast());
        fillCard(recharge, PHONE, "20240001", "123456789012345678901");
        click(recharge, R.id.bt_card_pay);
        assertEquals("请输入正确的卡号密码。", toast());

        fillCard(recharge, PHONE, "20240001", "123456");
        // The active network is saved and removed to reach the offline toast, then put back so the
        // next submit reaches the server.
        ConnectivityManager cm = (ConnectivityManager) recharge.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(recharge, R.id.bt_card_pay);
        assertEquals("网络不可用，请检查网络。", toast());
        shadowOf(cm).setActiveNetworkInfo(network);
        // The form is well formed but no card was issued in this test, so the server refuses it
        // and the screen stays open.
        click(recharge, R.id.bt_card_pay);
        AppDriver.settle(recharge);
        assertEquals("充值卡卡号或密码错误", toast());
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void aCardRechargesOnceAndOnlyARegisteredPhone() throws Exception {
        purse().issueCard("20240001", "123456", "50");
        RechargeActivity recharge = open(RechargeActivity.class);
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(true);
        // An unregistered number is refused before the card is spent, so the same card still
        // recharges PHONE.
        fillCard(recharge, "13900000009", "20240001", "123456");
        click(recharge, R.id.bt_card_pay);
        AppDriver.settle(recharge);
        assertEquals("该手机号码还没有注册", toast());
        fillCard(recharge, PHONE, "20240001", "123456");
        click(recharge, R.id.bt_card_pay);
        AppDriver.until("recharged", recharge::isFinishing);

        // A second screen with the same card is refused as used, and the balance stays 50, not
        // 100.
        RechargeActivity again = open(RechargeActivity.class);
        ((CheckBox) again.findViewById(R.id.recharge_checkbox)).setChecked(true);
        fillCard(again, PHONE, "20240001", "123456");
        click(again, R.id.bt_card_pay);
        AppDriver.settle(again);
        assertEquals("该充值卡已被使用", toast());
        assertEquals("50.00", yuan(purse().balance(PHONE)));
    }

    @Test
    public void balanceRechargeOfTheNewPersonalPage() throws Exception {
        purse().issueCard("20240002", "654321", "20");
        RechargeActivityDui recharge = open(RechargeActivityDui.class);
        assertEquals("余额充值", text(recharge, R.id.title_text));
        // The balance form fills the phone field with the logged-in number, and its answer comes
        // as an alert, not a toast.
        assertEquals(PHONE, text(recharge, R.id.card_phone));
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(true);
        type(recharge, R.id.card_number, "20240002");
        type(recharge, R.id.card_password, "654321");
        click(recharge, R.id.bt_card_pay);
        AppDriver.until("answer shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("充值成功，到账20.00元", latestAlert().getMessage().toString());
        // Pressing the alert's button after a success closes the screen.
        pressPositive();
        assertTrue(recharge.isFinishing());
        assertEquals("20.00", yuan(purse().balance(PHONE)));
    }

    @Test
    public void balanceRechargeChecksEveryInput() throws Exception {
        RechargeActivityDui recharge = open(RechargeActivityDui.class);
        click(recharge, R.id.bt_card_pay);
        assertEquals("您需要阅读并同意充值协议。", toast());
        ((CheckBox) recharge.findViewById(R.id.recharge_checkbox)).setChecked(true);
        // Each row is phone, card number, password and the expected toast; 128 is refused as a
        // mobile prefix, while 166 passes the phone check and stops at the missing card number.
        String[][] steps = {
                {"", "", "", "请输入手机号"},
                {"12800138000", "", "", "请输入正确的手机号"},
                {"16600138000", "", "", "请输入卡号"}, // 16x and 19x numbers are mobile numbers too
                {PHONE, "", "", "请输入卡号"},
                {PHONE, "202", "", "请输入正确的卡号。"},
                {PHONE, "20240002", "", "请输入充值密码"},
                {PHONE, "20240002", "654", "请输入正确的卡号密码。"},
        };
        for (String[] step : steps) {
            fillCard(recharge, step[0], step[1], step[2]);
            click(recharge, R.id.bt_card_pay);
            assertEquals(step[3], toast());
        }
        // Valid formats with a card never issued: the server's refusal is shown in an alert, and
        // confirming it leaves the screen open.
        fillCard(recharge, PHONE, "20240002", "654321");
        click(recharge, R.id.bt_card_pay);
        AppDriver.until("answer shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("充值卡卡号或密码错误", latestAlert().getMessage().toString());
        pressPositive();
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void vipOpensForWhatTheProfileSaysAndCloses() throws Exception {
        // 40 against the 30 price leaves 10 after opening.
        purse().giveBalance(PHONE, "40");
        VipActivity vip = open(VipActivity.class);
        assertTrue(text(vip, R.id.tx_open_vip).startsWith("开通VIP会员需30元"));
        assertEquals("开启VIP会员", text(vip, R.id.tv_open_hot_vip));
        click(vip, R.id.rl_open_hot);
        assertEquals("是否确定开通VIP?", latestAlert().getMessage().toString());
        pressPositive();
        // The label turns to the close action once the server has opened VIP, and closing asks for
        // its own confirmation before clearing it.
        AppDriver.until("opened", () -> text(vip, R.id.tv_open_hot_vip).equals("关闭VIP会员"));
        assertEquals("开通VIP会员成功", toast());
        assertTrue(purse().isVip(PHONE));
        assertEquals("10.00", yuan(purse().balance(PHONE)));

        click(vip, R.id.rl_open_hot);
        assertEquals("是否确定关闭VIP?", latestAlert().getMessage().toString());
        pressPositive();
        AppDriver.until("closed", () -> text(vip, R.id.tv_open_hot_vip).equals("开通VIP会员"));
        assertEquals("关闭VIP会员成功", toast());
        assertFalse(purse().isVip(PHONE));
    }

    @Test
    public void vipIsRefusedWhenTheBalanceIsShort() throws Exception {
        // One fen short of 30: the server refuses, the label stays on open and the balance is
        // untouched.
        purse().giveBalance(PHONE, "29.99");
        VipActivity vip = open(VipActivity.class);
        click(vip, R.id.rl_open_hot);
        pressPositive();
        AppDriver.settle(vip);
        assertEquals("余额不足，开通VIP需要30.00元", toast());
        assertEquals("开启VIP会员", text(vip, R.id.tv_open_hot_vip));
        assertFalse(purse().isVip(PHONE));
        assertEquals("29.99", yuan(purse().balance(PHONE)));
    }

    /** the user scratches the card and lifts the finger */
    private static void scratch(View card) {
        // One stroke across the card: down at (10, 10), move to (200, 40) after 50 ms, lift at 100
        // ms, all with the same down time.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 40, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 40, 0));
    }

    @Test
    public void lotteryNeedsVipThenDrawsWhatIsLeft() throws Exception {
        // Exactly the 30 VIP price, so opening VIP from the lottery leaves 0, and the winnings
        // summed below must equal the final balance.
        purse().giveBalance(PHONE, "30");
        LotteryActivity lottery = open(LotteryActivity.class);
        AppDriver.until("description shown", () -> text(lottery, R.id.lotterydesc).startsWith("VIP会员每天可免费抽奖3次"));
        // PHONE is not VIP, so opening the lottery raises a dialog offering VIP, and confirming it
        // opens VIP from the balance.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("需要开通VIP才能抽奖。", ((TextView) ask.findViewById(R.id.text)).getText().toString());
        AppDriver.tap(ask.findViewById(R.id.dialog_button_ok));
        AppDriver.settle(lottery);
        assertEquals("开通VIP会员成功, 可以抽奖了。", toast());

        // Prize labels mapped to amounts; each label on the card must be one of the keys.
        Map<String, BigDecimal> prizes = Wallet.prizes(server.state);
        TextView card = (TextView) lottery.findViewById(R.id.rubbler);
        BigDecimal won = BigDecimal.ZERO;
        click(lottery, R.id.startLottery);
        // left counts the draws remaining after this one, 2, 1 then 0: the try-again button shows
        // while any remain and hides after the third, when the next button appears.
        for (int left = 2; left >= 0; left--) {
            AppDriver.settle(lottery);
            String prize = card.getText().toString();
            assertTrue(prize, prizes.containsKey(prize));
            won = won.add(prizes.get(prize));
            scratch(card);
            assertEquals(View.VISIBLE, lottery.findViewById(R.id.ll).getVisibility());
            assertEquals(left > 0 ? View.VISIBLE : View.GONE, lottery.findViewById(R.id.tryagain).getVisibility());
            if (left > 0) click(lottery, R.id.tryagain);
        }
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.next).getVisibility());
        assertEquals(0, won.compareTo(purse().balance(PHONE)));
        click(lottery, R.id.next);
        assertTrue(lottery.isFinishing());
    }

    @Test
    public void lotteryRefusesVipWithoutMoneyAndDrawsNoMoreThanLeft() throws Exception {
        LotteryActivity poor = open(LotteryActivity.class);
        AppDriver.until("vip asked", () -> ShadowDialog.getLatestDialog() != null);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        AppDriver.settle(poor);
        assertEquals("余额不足，开通VIP需要30.00元", toast());
        assertFalse(purse().isVip(PHONE));

        // Money is added only after the first refusal, and a new screen is opened; waiting for a
        // showing dialog skips the earlier screen's dialog, which may still be the latest.
        purse().giveBalance(PHONE, "30");
        LotteryActivity lottery = open(LotteryActivity.class);
        AppDriver.until("vip asked again", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        AppDriver.settle(lottery);
        assertTrue(purse().isVip(PHONE));
        // Three draws through the API use up the day's three, so the screen's own draw is refused
        // with the OK button hidden.
        for (int i = 0; i < 3; i++) assertEquals(0, post("apisc/lottery", user(PHONE), java.util.HashMap.class).errcode);
        click(lottery, R.id.startLottery);
        AppDriver.settle(lottery);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("今天的抽奖次数已用完，明天再来吧", ((TextView) refused.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, refused.findViewById(R.id.dialog_button_ok).getVisibility());
    }

    @Test
    public void balanceDialogShowsTheProfilesBalance() throws Exception {
        purse().giveBalance(PHONE, "12.5");
        // Logs in again after seeding, so the balance the app took at login includes the 12.5,
        // shown as 12.50.
        AppDriver.loggedIn(server, PHONE);
        VipActivity screen = open(VipActivity.class);
        UserBalanceHelper.Companion.balanceDialog(screen);
        assertEquals("账号：" + PHONE + "\n余额：12.50元", latestAlert().getMessage().toString());
    }

    @Test
    public void webPaymentPageLoadsThePayUrl() throws Exception {
        String url = "http://api.example:2015/pay?u=" + PHONE;
        // The pay url is passed in the client_pay_url extra and must be the web view's last loaded
        // url; the back control finishes the screen.
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("client_pay_url", url)).get();
        assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.pay_webview)).getLastLoadedUrl());
        click(pay, R.id.pay_backfinsh);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatPayGoesToWeChatAndShowsItsAnswer() throws Exception {
        List<HttpResult> config = new ArrayList<>();
        // The pay configuration is fetched first, and the test waits for its callback before
        // building the helper.
        TenpayHelper.requestWXConfig(config::add);
        AppDriver.until("pay config", () -> !config.isEmpty());
        TenpayHelper helper = new TenpayHelper(app());
        assertEquals("wx0000000000000000", TenpayHelper.APP_ID);
        assertFalse(helper.requestTenPay("wx-prepay-1")); // WeChat, the host, is not on this phone

        WXPayEntryActivity result = open(WXPayEntryActivity.class);
        assertEquals("支付结果", text(result, R.id.title));
        // onResp is called directly with WeChat's result codes: 0 reads as success and -2 as the
        // user cancelling; ok(null) then closes the screen.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        result.onResp(resp);
        assertEquals("支付成功。", text(result, R.id.alert_message));
        resp.errCode = -2;
        result.onResp(resp);
        assertEquals("支付失败：您取消了当前支付。", text(result, R.id.alert_message));
        result.ok(null);
        assertTrue(result.isFinishing());
    }
}
