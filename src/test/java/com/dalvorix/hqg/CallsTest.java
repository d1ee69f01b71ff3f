/*
 * Drives the dialing and contact screens of a logged-in user under Robolectric against the test
 * server. Before each test the account is stored as logged in, two in-memory SQLite content
 * providers are registered at the call-log and contacts authorities, and three contacts are
 * inserted. After each test both providers are shut down, which closes their databases. Tests add
 * past calls with pastCall, open screens with mainTab, dialer, callBack or AppDriver.launch, and
 * follow started intents with started. Balance, call-back records and line state on the server are
 * set and read through Wallet and Calls on server.state.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.bralevo.activity.CallActivity;
import com.bralevo.activity.CallBackActivity;
import com.bralevo.activity.CallSettingActivity;
import com.bralevo.activity.DialActivity;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.MakeFriends;
import com.bralevo.fragment.CallRecordFragment;
import com.bralevo.fragment.MailListFragment;
import com.bralevo.newcontact.ContactService;
import com.bralevo.newcontact.SideBar;
import com.bralevo.selectdomain.SelectDomainActivity;
import com.dalvorix.hqg.server.Calls;
import com.dalvorix.hqg.server.Wallet;
import com.elvevo.activity.PhoneActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Calls and contacts: the dial tabs, call-back calls, the new dialer with call records and contacts, call settings. */
public class CallsTest extends AppTest {
    /**
     * The logged-in account, followed by the numbers of two of the three contacts inserted in
     * phoneWithContactsAndCalls.
     */
    private static final String PHONE = "13800138000";
    private static final String ZHANG = "13912345678";
    private static final String LI = "13800001111";

    private Context app;

    @Before
    public void phoneWithContactsAndCalls() {
        AppDriver.loggedIn(server, PHONE);
        app = RuntimeEnvironment.getApplication();
        // setupContentProvider creates the provider and registers it for the authority, so the
        // app's queries of the call log reach this table.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // com.android.contacts is the ContactsContract authority, so inserts to Phone.CONTENT_URI
        // land in this provider.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contact("张三", ZHANG);
        contact("李四", LI);
        contact("Alice", "13700000000");
    }

    @After
    public void closeProviders() {
        for (String authority : new String[]{CallLog.AUTHORITY, "com.android.contacts"}) {
            // try-with-resources releases the client; shutdown closes the in-memory database
            // before the next test creates a new one.
            try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(authority)) {
                client.getLocalContentProvider().shutdown();
            }
        }
    }

    // ---- the phone's own data (the host's providers) ----

    /** The phone's call log, as the system's provider keeps it. */
    public static class CallLogProvider extends TableProvider {
        public CallLogProvider() {
            // The column names match the CallLog.Calls constants, so the app's projections and
            // selections resolve against them.
            super("CREATE TABLE t (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER, name TEXT,"
                    + " numbertype INTEGER, numberlabel TEXT)");
        }
    }

    /** The phone's contacts: one row a phone number. */
    public static class ContactsProvider extends TableProvider {
        public ContactsProvider() {
            // contact_id, display_name and data1 are the column names behind Phone.CONTACT_ID,
            // DISPLAY_NAME and NUMBER.
            super("CREATE TABLE t (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT)");
        }
    }

    /**
     * Serves a single table named t for any URI; the URI is used only for change notifications and
     * the returned row URI, and selection, arguments and sort order pass straight to SQLite.
     */
    public abstract static class TableProvider extends ContentProvider {
        private final String schema;
        private SQLiteDatabase db;

        TableProvider(String schema) {
            this.schema = schema;
        }

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance starts empty
            // apart from the schema.
            db = SQLiteDatabase.create(null);
            db.execSQL(schema);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("t", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("t", null, values);
            // notifyChange wakes any ContentObserver registered on the URI, letting the screens
            // reload after an insert.
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A null selection deletes every row, which is how the clear test empties the call
            // log.
            int n = db.delete("t", selection, args);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public void shutdown() {
            db.close();
        }
    }

    private void contact(String name, String number) {
        ContentValues v = new ContentValues();
        // The number's hash becomes the contact id, so each number is its own contact.
        v.put(Phone.CONTACT_ID, number.hashCode());
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    private void pastCall(String number, String name, int type, long date) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DATE, date);
        // Every past call lasts 30 seconds.
        v.put(CallLog.Calls.DURATION, 30);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    private int outgoingCallsTo(String number) {
        // Type 2 is CallLog.Calls.OUTGOING_TYPE, so this counts calls logged as placed to the
        // number.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=? AND type=2", new String[]{number}, null)) {
            return c.getCount();
        }
    }

    // ---- helpers ----

    /** The main screen with the tab of this name shown. */
    private static MainActivity mainTab(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Tabs are matched by their visible label; tap idles the looper, so the tab's content
            // is in place before returning.
            if (name.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                AppDriver.tap(bar.getChildAt(i));
                return main;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** A view of the tab's screen (each tab is an activity with a window of its own). */
    @SuppressWarnings("unchecked")
    private static <V extends View> V inTab(MainActivity main, int id) {
        // The tab's window is the first child of main_content, so the id is looked up there and
        // not among MainActivity's own views.
        return (V) ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0).findViewById(id);
    }

    /** The user types on a dial pad: 1-9, *, 0, # are its twelve keys. */
    private static void dial(GridView pad, String keys) {
        for (char k : keys.toCharArray()) {
            // Maps a key to its adapter position: '9' is 8, '7' is 6, '*' is 9, '0' is 10 and '#'
            // is 11; any other character gives -1.
            int pos = "123456789*0#".indexOf(k);
            pad.performItemClick(pad.getAdapter().getView(pos, null, pad), pos, pos);
        }
    }

    private static void tapRow(ListView list, int position) {
        // The row view is built from the adapter and passed along with its position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String rowText(ListView list, int position, int id) {
        // The text comes from a newly built row view, so it follows the adapter's data even for
        // rows that are not laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from) throws Exception {
        // Allows a two-second window and fails the test if no screen opens in it.
        Intent next = AppDriver.nextScreen(from, true, 2);
        if (next == null) throw new AssertionError("no screen opened after " + from);
        return next;
    }

    /** The call-back screen for a number, past the overlay permission the user granted before. */
    private static CallBackActivity callBack(String number) throws Exception {
        // Allowing overlays first lets CallBackActivity go straight to the call instead of opening
        // the overlay settings.
        ShadowSettings.setCanDrawOverlays(true);
        return (CallBackActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CallBackActivity.class).putExtra("phone", number));
    }

    private static String status(Activity callBack) {
        return ((TextView) callBack.findViewById(R.id.textViewStatus)).getText().toString();
    }

    /** The new dialer, as the module grid's "callphone" opens it, after the user allowed its permissions. */
    private DialActivity dialer() throws Exception {
        // Granting all seven permissions up front means the dialer raises no prompt; the
        // first-open test leaves them out to cover the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        DialActivity dial = (DialActivity) AppDriver.launch(new Intent(app, DialActivity.class));
        // One second of looper time lets the fragments load their lists before the test reads
        // them.
        AppDriver.settle(dial);
        return dial;
    }

    // ---- the jobs ----

    @Test
    public void oldDialTabSearchesContactsAndCallsBack() throws Exception {
        // One incoming call from one contact, a minute ago.
        pastCall(LI, "李四", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60_000);
        MainActivity main = mainTab("拨号");
        Intent preload;
        // Other started services are skipped until the ContactService start is found.
        do {
            preload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ContactService.class.getName().equals(preload.getComponent().getClassName()));
        // Robolectric records started services without running them, so the service is created
        // here from its intent.
        Robolectric.buildService(ContactService.class, preload).create(); // the system runs it
        // CallActivity keeps its running instance in a static field, which is read here to reach
        // the dial tab.
        CallActivity tab = CallActivity.context;
        ListView history = tab.findViewById(R.id.screen_tab_history_listView);
        assertEquals(1, history.getCount());
        // A history row shows the number followed by its call count in brackets.
        assertEquals(LI + " (1)", rowText(history, 0, R.id.phone));
        dial((GridView) tab.findViewById(R.id.gv_dia), "97"); // z s: 张三
        // The tab bar hides while digits are being typed.
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());
        ListView found = tab.findViewById(R.id.lv_call_contacts);
        // The T9 search finishes asynchronously, so the row count is polled.
        AppDriver.until("T9 search done", () -> found.getCount() == 1);
        assertEquals(ZHANG, rowText(found, 0, R.id.TvNumAddr));
        tapRow(found, 0);
        Intent call = started(tab);
        assertEquals(CallBackActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(ZHANG, call.getStringExtra("phone"));
        // Tapping the contact writes an outgoing call-log entry before the call-back screen opens.
        assertEquals(1, outgoingCallsTo(ZHANG));
        // Once the call is placed, the tab bar shows again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
        // The new log row reaches the history list after the provider's change notification.
        AppDriver.until("call log refreshed", () -> history.getAdapter().getCount() == 2);
    }

    @Test
    public void callBackRingsTheUserAndClosesWhenThePhoneHangsUp() throws Exception {
        // A balance of 10, so the server accepts the call-back.
        Wallet.of(server.state).giveBalance(PHONE, "10");
        // Overlays are denied, so the screen first sends the user to the overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        CallBackActivity screen = (CallBackActivity) AppDriver.launch(new Intent(app, CallBackActivity.class).putExtra("phone", ZHANG));
        // The callee's name is looked up from the contacts by number.
        assertEquals("张三", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        Intent ask = started(screen);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true); // the user allows it in the system's settings
        // The settings result is handed back directly; after it, the screen sends its call-back
        // request.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        AppDriver.until("call-back requested", () -> status(screen).equals("呼叫成功，正在接通，请稍候..."));
        // The server recorded exactly one call-back for the user, to this contact.
        assertEquals(Collections.singletonList(ZHANG), Calls.calledBack(server.state, PHONE));

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "02000000000"); // the server rings the user
        AppDriver.settle(screen);
        // The ringing toast names the number being called back.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(ZHANG));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        AppDriver.settle(screen);
        // Off hook, the status text clears but the screen stays open.
        assertEquals("", status(screen));
        assertFalse(screen.isFinishing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        AppDriver.settle(screen);
        // Back to idle, the screen finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newDialerListsCallRecordsAndCallsThroughThePhoneScreen() throws Exception {
        long now = System.currentTimeMillis();
        // Two calls with one contact and one unnamed call, so the list has both a named and an
        // unnamed row.
        pastCall(ZHANG, "张三", CallLog.Calls.OUTGOING_TYPE, now - 120_000);
        pastCall(ZHANG, "张三", CallLog.Calls.MISSED_TYPE, now - 60_000);
        pastCall(LI, null, CallLog.Calls.INCOMING_TYPE, now - 30_000);
        DialActivity dial = dialer();
        ListView records = CallRecordFragment.callRecordFragment.getView().findViewById(R.id.call_record_list);
        // Calls are grouped by number, so three calls become two rows, newest first.
        assertEquals(2, records.getCount());
        assertEquals(LI, rowText(records, 0, R.id.name)); // no name: the number
        // For this nameless row the avatar text matches the number's first two characters.
        assertEquals("13", rowText(records, 0, R.id.imageView1));
        assertEquals("张三", rowText(records, 1, R.id.name));
        // The grouped row shows its count of two.
        assertEquals(" (2)", rowText(records, 1, R.id.number));

        tapRow(records, 1);
        // A record opens PhoneActivity with the name and number as extras, and PhoneActivity then
        // starts the call-back.
        Intent phone = started(dial);
        assertEquals(PhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("张三", phone.getStringExtra("call_name"));
        assertEquals(ZHANG, phone.getStringExtra("call_number"));
        Activity phoneScreen = AppDriver.launch(phone);
        Intent call = started(phoneScreen);
        assertEquals(CallBackActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(ZHANG, call.getStringExtra("phone"));
    }

    @Test
    public void firstOpenOfTheDialerShowsTheCallRecordsOnceThePermissionIsGranted() throws Exception {
        long now = System.currentTimeMillis();
        pastCall(ZHANG, "张三", CallLog.Calls.OUTGOING_TYPE, now - 90_000);
        pastCall(LI, "李四", CallLog.Calls.INCOMING_TYPE, now - 60_000);
        pastCall("13700002222", "王五", CallLog.Calls.MISSED_TYPE, now - 30_000);
        Activity dial = AppDriver.launch(new Intent(app, DialActivity.class));
        AppDriver.settle(dial); // the user grants the permissions at the prompt
        ListView records = CallRecordFragment.callRecordFragment.getView().findViewById(R.id.call_record_list);
        // Three calls to three different numbers give three rows, and the newest of them comes
        // first.
        assertEquals(3, records.getCount());
        assertEquals("王五", rowText(records, 0, R.id.name));
    }

    @Test
    public void contactsAreSortedByPinyinSearchedAndCalled() throws Exception {
        DialActivity dial = dialer();
        ((RadioButton) dial.findViewById(R.id.mailListRadioButton)).setChecked(true);
        AppDriver.settle(dial);
        View page = MailListFragment.mailListFragment.getView();
        ListView list = page.findViewById(R.id.contactListView);
        // Contacts load asynchronously, so the count is polled until all three are there.
        AppDriver.until("contacts loaded", () -> list.getCount() == 3);
        assertEquals("联系人加载完毕", ShadowToast.getTextOfLatestToast());
        // Rows are sorted by the first letter of each name's pinyin: A, then L, then Z.
        assertEquals(Arrays.asList("Alice", "李四", "张三"), Arrays.asList(rowText(list, 0, R.id.title_name),
                rowText(list, 1, R.id.title_name), rowText(list, 2, R.id.title_name)));
        // The catalog header shows the row's first letter.
        assertEquals("L", rowText(list, 1, R.id.catalog));

        SideBar bar = page.findViewById(R.id.sideBar);
        // The y coordinate is the middle of slot 25 of the bar's LETTERS.length equal slots, which
        // the assertion below expects to select Z.
        float z = bar.getHeight() * (25.5f / SideBar.LETTERS.length);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
        assertEquals(2, list.getSelectedItemPosition()); // Z: 张三

        ((EditText) page.findViewById(R.id.searchContact)).setText("zs");
        // Typing the pinyin initials filters the list asynchronously to one contact.
        AppDriver.until("search done", () -> list.getCount() == 1);
        assertEquals("张三", rowText(list, 0, R.id.title_name));
        tapRow(list, 0);
        // A contact row opens PhoneActivity with the number, like a call record does.
        Intent phone = started(dial);
        assertEquals(PhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(ZHANG, phone.getStringExtra("call_number"));
    }

    @Test
    public void recentCallsTabCallsBackAndClears() throws Exception {
        long now = System.currentTimeMillis();
        pastCall(ZHANG, "张三", CallLog.Calls.INCOMING_TYPE, now - 120_000);
        pastCall(ZHANG, "张三", CallLog.Calls.OUTGOING_TYPE, now - 60_000);
        pastCall(LI, "李四", CallLog.Calls.MISSED_TYPE, now - 30_000);
        MainActivity main = mainTab("通话记录");
        ListView list = inTab(main, R.id.screen_tab_history_listView);
        // Three calls from two numbers give two rows.
        assertEquals(2, list.getCount());
        // The newest call, the missed one, is on top.
        assertEquals("李四", rowText(list, 0, R.id.nickname));
        assertEquals(ZHANG + " (2)", rowText(list, 1, R.id.phone));

        tapRow(list, 1);
        Intent call = started(main);
        assertEquals(CallBackActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(ZHANG, call.getStringExtra("phone"));

        AppDriver.tap(inTab(main, R.id.right_title)); // 清除
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the clear.
        AppDriver.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        // The list empties at once after the confirmation.
        assertEquals(0, list.getCount());
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            // The clear also deleted every row of the phone's call log.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void dialingModeIsChosenButCallsStayCallBackWithoutAVoipModule() throws Exception {
        MainActivity main = mainTab("更多");
        AppDriver.tap(inTab(main, R.id.rl_select_play));
        Activity setting = AppDriver.launch(started(main));
        assertTrue(setting instanceof CallSettingActivity);
        RadioGroup modes = setting.findViewById(R.id.rg_calltype);
        // Call-back is the default mode.
        assertEquals(R.id.radio_default_callback, modes.getCheckedRadioButtonId());
        AppDriver.tap(setting.findViewById(R.id.radio_default_direct));
        // Choosing direct dialing stores 1 under call_type.
        assertEquals(1, app.getSharedPreferences("call_setting", Context.MODE_PRIVATE).getInt("call_type", -1));

        Activity phone = AppDriver.launch(new Intent(app, PhoneActivity.class).putExtra("call_name", "").putExtra("call_number", LI));
        // Even in direct mode, PhoneActivity still opens the call-back screen.
        assertEquals(CallBackActivity.class.getName(), started(phone).getComponent().getClassName());
    }

    @Test
    public void moreTabShowsTheAccountSetsTheAreaCodeChecksForUpdatesAndLogsOut() throws Exception {
        MainActivity main = mainTab("更多");
        // The more tab shows the logged-in account.
        assertEquals("账号：" + PHONE, ((TextView) inTab(main, R.id.more_user_name)).getText().toString());
        GridView grid = inTab(main, R.id.setting_gv);
        assertEquals(7, grid.getCount()); // no VoIP module: no caller verification
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6); // 设置归属地
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置区号", ((TextView) dialog.findViewById(R.id.textv_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etAreaCode)).setText("010");
        AppDriver.tap(dialog.findViewById(R.id.btn_confir));
        // The dialog stores the typed area code in app_cache.
        assertEquals("010", app.getSharedPreferences("app_cache", Context.MODE_PRIVATE).getString("area_code", ""));

        AppDriver.tap(inTab(main, R.id.rl_soft_update));
        // The version check answers asynchronously, so the toast is polled.
        AppDriver.until("version checked", () -> "此版本已为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.tap(inTab(main, R.id.rl_select_domain));
        assertEquals(SelectDomainActivity.class.getName(), started(main).getComponent().getClassName());
        AppDriver.tap(inTab(main, R.id.bt_loginout));
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out clears the stored account and opens the login screen.
        assertEquals("", app.getSharedPreferences("user_cache", Context.MODE_PRIVATE).getString("account", ""));
    }

    @Test
    public void findPageOpensWithTheAccountAndItsSign() throws Exception {
        Activity find = AppDriver.launch(new Intent(app, MakeFriends.class));
        assertEquals("找一找", ((TextView) find.findViewById(R.id.makefs)).getText().toString());
        String url = shadowOf((WebView) find.findViewById(R.id.near_shop_web)).getLastLoadedUrl();
        // The page loads with the account as username, followed by a k parameter.
        assertTrue(url, url.startsWith("http://m.findhost.example:88/sync/find?username=" + PHONE + "&k="));
        // The URL ends with a sign of 32 lowercase hex characters.
        assertTrue(url, url.matches(".*&sign=[0-9a-f]{32}"));
    }

    // ---- rules and error paths ----

    @Test
    public void anEmptyNumberIsNotDialled() throws Exception {
        DialActivity dial = dialer();
        // Tapping the call button with nothing typed only shows a toast.
        AppDriver.tap(CallRecordFragment.callRecordFragment.getView().findViewById(R.id.call_record_calls));
        assertEquals("请输入拨打的电话号码", ShadowToast.getTextOfLatestToast());
        // No screen opens for an empty number.
        assertNull(AppDriver.nextScreen(dial, true, 1));
    }

    @Test
    public void aLocalNumberAsksForTheAreaCodeThenTakesIt() throws Exception {
        // An eight-digit number with no area code stored makes the screen ask for one.
        Activity phone = AppDriver.launch(new Intent(app, PhoneActivity.class).putExtra("call_number", "88886666"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.contact_dialogmsg), ((TextView) ask.findViewById(R.id.textv_content)).getText().toString());
        // While the dialog is up, no call starts.
        assertNull(AppDriver.nextScreen(phone, true, 1));

        app.getSharedPreferences("app_cache", Context.MODE_PRIVATE).edit().putString("area_code", "010").commit();
        phone = AppDriver.launch(new Intent(app, PhoneActivity.class).putExtra("call_number", "88886666"));
        // The stored area code is put in front: "010" + "88886666" gives "01088886666".
        assertEquals("01088886666", started(phone).getStringExtra("phone"));
    }

    @Test
    public void aShortNumberIsRefusedByTheCallBackScreen() throws Exception {
        Activity phone = AppDriver.launch(new Intent(app, PhoneActivity.class).putExtra("call_number", "10086"));
        Intent call = started(phone);
        assertEquals("10086", call.getStringExtra("phone")); // no area code in front of a service number
        // The call-back screen itself refuses the five-digit number, toasts and finishes.
        CallBackActivity screen = callBack("10086");
        assertEquals("号码不正确。", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallBackWithNoBalanceIsRefused() throws Exception {
        CallBackActivity screen = callBack(ZHANG);
        // Polls until the server's answer fills in the status.
        AppDriver.until("answered", () -> !status(screen).isEmpty());
        assertEquals("余额不足，请先充值", status(screen));
        // A refused call-back leaves no record on the server.
        assertTrue(Calls.calledBack(server.state, PHONE).isEmpty());
    }

    @Test
    public void aDownLineFallsBackToTheSystemDialerWithTheMatchingNumber() throws Exception {
        // The balance is there, so only the line state stops the call-back.
        Wallet.of(server.state).giveBalance(PHONE, "10");
        Calls.lineDown(server.state, 10007);
        // MatchNumberCall maps a contact's number to the number the system dialer should call
        // instead.
        app.getSharedPreferences("MatchNumberCall", Context.MODE_PRIVATE).edit().putString(ZHANG, "02088886666").commit();
        CallBackActivity screen = callBack(ZHANG);
        Intent dialer = started(screen);
        assertEquals(Intent.ACTION_CALL, dialer.getAction());
        // The system dialer gets the mapped number, not the contact's own number, and the
        // call-back screen closes.
        assertEquals("tel:02088886666", dialer.getDataString());
        assertTrue(screen.isFinishing());
    }
}
