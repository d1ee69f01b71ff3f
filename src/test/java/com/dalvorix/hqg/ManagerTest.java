/*
 * Robolectric tests for the store-manager screens against the in-process server, with PHONE logged
 * in before each test. Helpers open the merchant login page, log the seeded merchant in to reach
 * the dashboard, wait for toasts and alert dialogs that appear after a server answer, and confirm
 * those dialogs. Gallery is a content provider registered under MediaStore's authority, so picture
 * picks and MediaStore inserts go to files the test wrote itself. Server-side effects are checked
 * through Manager.Desk, Wallet and Coupons views over server.state.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dalvorix.hqg.AppDriver.page;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.activity.BusinessDynamicActivity;
import com.bralevo.activity.manager.AttachmentStoreActivity;
import com.bralevo.activity.manager.BusinessesAD;
import com.bralevo.activity.manager.ConsumptionCouponActivity;
import com.bralevo.activity.manager.CounselingHelpActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerBossActivity;
import com.bralevo.activity.manager.ManagerRegisteredActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.manager.ManagerUploadActivity;
import com.bralevo.activity.manager.SailsManagerActivity;
import com.bralevo.activity.manager.SelectPicActivity;
import com.bralevo.activity.manager.SkyRecharActivity;
import com.bralevo.activity.manager.WriteDynamicActivity;
import com.bralevo.data.cache.UserDataCache;
import com.dalvorix.hqg.server.Coupons;
import com.dalvorix.hqg.server.Manager;
import com.dalvorix.hqg.server.Wallet;
import com.photoselector.ui.PhotoSelectorActivity;
import com.webview.activity.WebViewActivity;
import com.zbar.zxing.QrCodeActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store-manager part: merchant login, registration, dashboard, air recharge, uploads, posts, coupons, web pages. */
public class ManagerTest extends AppTest {
    /**
     * The ordinary user logged in before every test; screens that name the current user show this
     * number.
     */
    private static final String PHONE = "13800138000";
    /** the merchant account of the seed (shop 1) and its password */
    private static final String MERCHANT = "13700137000";
    private static final String MERCHANT_PASSWORD = "8888&#88";

    @Before
    public void logIn() {
        // Logging in here is what lets the registration page prefill the name and the help page
        // build its address from PHONE.
        AppDriver.loggedIn(server, PHONE);
    }

    private Manager.Desk desk() {
        // A view over server.state, used to seed merchant balances and to read agents and
        // applications.
        return Manager.of(server.state);
    }

    /** The merchant login page, as every "商家管理" entry of the app opens it. */
    private static Activity loginPage() throws Exception {
        return AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ManagerStoreLoginActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // EditText is a TextView, so this also reads the fields the test typed into.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) throws Exception {
        // Used for toasts that appear only after a server answer; toasts shown before any request
        // are read directly with getTextOfLatestToast.
        AppDriver.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** the message of the alert the screen shows once the server answered */
    private static String alert(String what) throws Exception {
        // Waits until the latest alert exists and is showing, then returns its message.
        AppDriver.until(what, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clears the latest-dialog record before tapping, so the next alert() waits for a dialog
        // shown after this one rather than returning the one just confirmed.
        ShadowDialog.reset();
        AppDriver.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The merchant logs in on the login page; the dashboard it opens. */
    private static Activity dashboard() throws Exception {
        Activity login = loginPage();
        type(login, R.id.sotre_phone, MERCHANT);
        type(login, R.id.store_password, MERCHANT_PASSWORD);
        AppDriver.tap(login.findViewById(R.id.store_login));
        Activity dashboard = AppDriver.next(login);
        assertTrue(dashboard instanceof SailsManagerActivity);
        return dashboard;
    }

    /** the screen a tap on the view opens, started as the system would */
    private static Activity open(Activity from, int id) throws Exception {
        AppDriver.tap(from.findViewById(id));
        return AppDriver.next(from);
    }

    private static String loadedUrl(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The device's pictures (the host's MediaStore): files the camera saved, newest last. */
    public static class Gallery extends ContentProvider {
        /**
         * Paths of the pictures in order; the picture at index i has the Uri id i + 1.
         */
        final List<String> pictures = new ArrayList<>();

        /** puts a picture of this size in the gallery; its content Uri, as the system's picker answers it */
        Uri add(int width, int height) throws Exception {
            // Names follow the count, so the first picture added is DCIM/p1.jpg with id 1 and the
            // second is DCIM/p2.jpg with id 2.
            File file = new File(getContext().getFilesDir(), "DCIM/p" + (pictures.size() + 1) + ".jpg");
            file.getParentFile().mkdirs();
            // A real JPEG of the given size is written with ImageIO, so code that decodes it reads
            // real dimensions.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
            pictures.add(file.getPath());
            // The id is the new size of the list, which matches the position + 1 rule.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The only column is DATA, the file path, which is what callers read to find the
            // picture.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            String last = uri.getLastPathSegment();
            // Walks newest first. A numeric last segment keeps just the matching row, so
            // .../media/2 yields only the second picture; any other last segment yields every
            // picture, newest first.
            for (int i = pictures.size() - 1; i >= 0; i--) {
                if (!last.matches("\\d+") || Integer.parseInt(last) == i + 1) cursor.addRow(new Object[]{pictures.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /** a picture an app saves (MediaStore.Images.Media.insertImage): its Uri, the file written through openFile */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the display name is used from the values; the path is recorded under Pictures/
            // now, and the file is written later through openFile.
            pictures.add(new File(getContext().getFilesDir(), "Pictures/" + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath());
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the id back to a list position, so id 3 opens pictures.get(2); the parent
            // folder is created because Pictures/ may not exist yet.
            File file = new File(pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is removed; zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is changed; zero rows are reported.
            return 0;
        }
    }

    private static Gallery gallery() {
        // Registering under MediaStore.AUTHORITY makes MediaStore Uris, including the ones add
        // returns, resolve to this provider.
        return Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY).get();
    }

    /** Taps the picker button, picks the picture in the system's gallery (a host) and hands the picker's answer back. */
    private static void choosePicture(Activity upload, int button, Uri picture) throws Exception {
        AppDriver.tap(upload.findViewById(button));
        // The upload screen's request to SelectPicActivity is captured as an Intent so its result
        // can be routed back later.
        Intent pick = AppDriver.nextScreen(upload, true, 1);
        Activity selector = AppDriver.launch(pick);
        assertTrue(selector instanceof SelectPicActivity);
        AppDriver.tap(selector.findViewById(R.id.btn_pick_photo));
        Intent systemGallery = AppDriver.nextScreen(selector, true, 1);
        assertEquals(Intent.ACTION_PICK, systemGallery.getAction());
        // Plays the system gallery: RESULT_OK with the chosen picture's Uri as data.
        shadowOf(selector).receiveResult(systemGallery, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(selector.isFinishing());
        // Passes the selector's own result code and Intent to the upload screen under the original
        // pick Intent, as the system would when the selector finishes.
        shadowOf(upload).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void merchantLogsInToTheDashboard() throws Exception {
        // A balance of 50 is shown with two decimals, as 50.00.
        desk().giveBalance(MERCHANT, "50");
        Activity dashboard = dashboard();
        assertEquals("商家账号：" + MERCHANT, text(dashboard, R.id.tvAccount));
        assertEquals("余额：50.00元", text(dashboard, R.id.tvBalance));
        assertEquals(MERCHANT, UserDataCache.getSingle().getMzAccount());
        assertEquals(MERCHANT, text(loginPage(), R.id.sotre_phone)); // filled in next time
    }

    @Test
    public void merchantLoginRefusesEmptyFieldsAWrongPasswordAndNoNetwork() throws Exception {
        Activity login = loginPage();
        AppDriver.tap(login.findViewById(R.id.store_login));
        assertEquals("请将账号密码补全...", ShadowToast.getTextOfLatestToast());
        type(login, R.id.sotre_phone, MERCHANT);
        type(login, R.id.store_password, "000000");
        AppDriver.tap(login.findViewById(R.id.store_login));
        toast("商家账号或密码错误");
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.tap(login.findViewById(R.id.store_login));
        assertEquals("请先检查网络在重试", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(login);
    }

    @Test
    public void forgottenMerchantPasswordIsCalledOut() throws Exception {
        Activity login = loginPage();
        AppDriver.tap(login.findViewById(R.id.store_forget));
        assertEquals("请先填写账号在找回密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.sotre_phone, "13700000000");
        AppDriver.tap(login.findViewById(R.id.store_forget));
        toast("商家账号不存在");
        type(login, R.id.sotre_phone, MERCHANT);
        AppDriver.tap(login.findViewById(R.id.store_forget));
        toast("请保持手机畅通，系统将语音回复您当前的密码。");
    }

    @Test
    public void userRegistersAsMerchantOnce() throws Exception {
        Activity register = open(loginPage(), R.id.store_registered);
        assertTrue(register instanceof ManagerRegisteredActivity);
        // The registration page prefills the logged-in user's phone, so only the password has to
        // be typed.
        assertEquals(PHONE, text(register, R.id.reg_name));
        AppDriver.tap(register.findViewById(R.id.reg_bt));
        assertEquals("账号或密码不完整", ShadowToast.getTextOfLatestToast());
        type(register, R.id.reg_password, "666666");
        AppDriver.tap(register.findViewById(R.id.reg_bt));
        toast("注册成功");
        assertNotNull(desk().agent(PHONE));
        AppDriver.tap(register.findViewById(R.id.reg_bt));
        toast("该账号已经注册过商家");
        // After the server refuses a second registration, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dashboardOpensItsWebPagesAndScreens() throws Exception {
        Activity dashboard = dashboard();
        GridView grid = dashboard.findViewById(R.id.sails_manager_gird);
        // The dashboard grid has 13 cells, and each is expected to open a web page.
        assertEquals(13, grid.getAdapter().getCount());
        for (int i = 0; i < 13; i++) {
            // The cell view is built from the adapter so its label can be compared with the title
            // the Intent carries.
            View cell = grid.getAdapter().getView(i, null, grid);
            grid.performItemClick(cell, i, i);
            Intent web = AppDriver.nextScreen(dashboard, true, 1);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            String title = ((TextView) cell.findViewById(R.id.tv_sails_manager)).getText().toString();
            assertEquals(title, web.getStringExtra("title"));
            // The page served at the Intent's url must carry the same title as its heading.
            assertTrue(title, page(web.getStringExtra("url")).contains("<h1>" + title + "</h1>"));
        }
        assertTrue(open(dashboard, R.id.img_first_top) instanceof SkyRecharActivity);
        assertTrue(open(dashboard, R.id.sails_img_upload) instanceof ManagerUploadActivity);
        assertTrue(open(dashboard, R.id.sendTrends) instanceof WriteDynamicActivity);
        assertTrue(open(dashboard, R.id.useCoupon) instanceof ConsumptionCouponActivity);
        Activity boss = open(dashboard, R.id.right_title);
        assertTrue(boss instanceof ManagerBossActivity);
        // The boss screen loads its page into its own WebView instead of opening a new screen.
        assertTrue(page(loadedUrl(boss, R.id.manager_web)).contains("<h1>商家后台</h1>"));
    }

    @Test
    public void airRechargeMovesMoneyFromTheMerchantToTheUser() throws Exception {
        desk().giveBalance(MERCHANT, "50");
        Activity recharge = open(dashboard(), R.id.img_first_top);
        type(recharge, R.id.etnumber, PHONE);
        type(recharge, R.id.etmoney, "20");
        AppDriver.tap(recharge.findViewById(R.id.etpay));
        assertEquals("确定为" + PHONE + "充值20元", alert("asked to confirm"));
        confirm();
        assertEquals("已为" + PHONE + "充值20.00元，您的余额为30.00元", alert("the server's answer"));
        assertEquals(new BigDecimal("20"), Wallet.of(server.state).balance(PHONE));
        assertEquals(new BigDecimal("30"), desk().agent(MERCHANT).balance());
        // A successful recharge clears the number field; after a refusal, the next test shows the
        // number is kept.
        assertEquals("", text(recharge, R.id.etnumber));
    }

    @Test
    public void airRechargeChecksItsFieldsAndRefusesMoreThanTheBalance() throws Exception {
        desk().giveBalance(MERCHANT, "10");
        Activity recharge = open(dashboard(), R.id.img_first_top);
        AppDriver.tap(recharge.findViewById(R.id.etpay));
        assertEquals("请输入充值手机号、充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.etnumber, PHONE);
        AppDriver.tap(recharge.findViewById(R.id.etpay));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.etnumber, "");
        type(recharge, R.id.etmoney, "20");
        AppDriver.tap(recharge.findViewById(R.id.etpay));
        assertEquals("请输入充值手机号", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.etnumber, PHONE);
        AppDriver.tap(recharge.findViewById(R.id.etpay));
        alert("asked to confirm");
        confirm();
        assertEquals("余额不足，您的余额为10.00元", alert("the server's answer"));
        assertEquals(BigDecimal.ZERO, Wallet.of(server.state).balance(PHONE));
        assertEquals(new BigDecimal("10"), desk().agent(MERCHANT).balance());
        assertEquals(PHONE, text(recharge, R.id.etnumber));
    }

    @Test
    public void merchantUploadsShopImages() throws Exception {
        Gallery gallery = gallery();
        // Two pictures of different sizes, one for each picker button.
        Uri waiting = gallery.add(320, 480);
        Uri dial = gallery.add(640, 480);
        Activity upload = open(dashboard(), R.id.sails_img_upload);
        AppDriver.tap(upload.findViewById(R.id.manager_upload));
        // Uploading before any picture is chosen only gives this toast.
        toast("请先选择要上传的图片");
        choosePicture(upload, R.id.select_waiting, waiting);
        choosePicture(upload, R.id.select_call, dial);
        AppDriver.tap(upload.findViewById(R.id.manager_upload));
        toast("图片上传成功");
        Manager.Agent agent = desk().agent(MERCHANT);
        // After the upload, the cached merchant login info holds the same image addresses the
        // server recorded.
        assertEquals(agent.image("callimg"), UserDataCache.getSingle().getBusinessLoginInfo().callimg);
        assertEquals(agent.image("dial_banner"), UserDataCache.getSingle().getBusinessLoginInfo().dial_banner);
        assertTrue(page(agent.image("callimg")).length() > 0); // the server keeps the pictures and serves them
        assertTrue(page(agent.image("dial_banner")).length() > 0);
        assertEquals("http://api.example:2015/static/mz/1/logo.png", agent.image("brand_ico")); // not chosen: kept
    }

    @Test
    public void merchantPostsADynamicWithPhotos() throws Exception {
        Gallery gallery = gallery();
        gallery.add(320, 320);
        gallery.add(320, 320);
        Activity write = open(dashboard(), R.id.sendTrends);
        type(write, R.id.editTextMsg, "新品到店");
        GridView photos = write.findViewById(R.id.gv_photo);
        // Position 0 of the photo grid is the add cell while no photo has been picked.
        photos.performItemClick(null, 0, 0); // the "add photo" cell
        Intent select = AppDriver.nextScreen(write, true, 1);
        Activity selector = AppDriver.launch(select);
        assertTrue(selector instanceof PhotoSelectorActivity);
        // The selector's layout root is the first child of the content view; its child 1 is the
        // photo list and its child 0 the done button.
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Picks the two gallery pictures at positions 0 and 1 of the list.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        AppDriver.tap(root.getChildAt(0)); // 完成
        // Routes the selector's result back to the write screen under the Intent that started it.
        shadowOf(write).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(3, photos.getAdapter().getCount()); // two photos and the "add photo" cell
        AppDriver.tap(write.findViewById(R.id.right_title)); // 发表
        toast("发布成功");
        assertTrue(write.isFinishing());
        Activity feed = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessDynamicActivity.class)); // the shop's dynamics
        ListView posts = feed.findViewById(R.id.xListView);
        // Waits until the list holds more than two entries, which must include the new post.
        AppDriver.until("the shop's posts", () -> posts.getAdapter().getCount() > 2);
        // The first row after the list's headers is read as the newest post.
        View post = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts); // the newest
        assertEquals("新品到店", ((TextView) post.findViewById(R.id.friend_msg)).getText().toString());
        assertEquals(2, ((GridView) post.findViewById(R.id.gv_images)).getCount());
    }

    @Test
    public void merchantRedeemsAScannedCoupon() throws Exception {
        String code = Coupons.claimedBefore(server.state, PHONE, "c1a");
        Activity till = open(dashboard(), R.id.useCoupon);
        AppDriver.tap(till.findViewById(R.id.toQrcode));
        Intent scan = AppDriver.nextScreen(till, true, 1);
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer carries the code in the "text" extra with a "code:" prefix.
        shadowOf(till).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("text", "code:" + code));
        assertEquals("是否确定消费此优惠券？", alert("asked to confirm"));
        confirm();
        // The redemption succeeds only after the confirmation dialog's positive button is tapped.
        assertEquals("消费成功", alert("the server's answer"));
    }

    @Test
    public void couponCodeMustBeGivenOfThisMerchantAndUnused() throws Exception {
        String mine = Coupons.claimedBefore(server.state, PHONE, "c1a");
        String othersShop = Coupons.claimedBefore(server.state, PHONE, "c4a");
        Activity till = open(dashboard(), R.id.useCoupon);
        AppDriver.tap(till.findViewById(R.id.toConsumption));
        assertEquals("优惠码不能为空", ShadowToast.getTextOfLatestToast());
        type(till, R.id.couponId, othersShop);
        AppDriver.tap(till.findViewById(R.id.toConsumption));
        assertEquals("优惠码无效或已被使用", alert("refused"));
        // Dismisses the refusal and clears the dialog record, so the next alert() waits for a new
        // dialog.
        confirm();
        type(till, R.id.couponId, mine);
        AppDriver.tap(till.findViewById(R.id.toConsumption));
        assertEquals("消费成功", alert("used"));
        confirm();
        AppDriver.tap(till.findViewById(R.id.toConsumption));
        assertEquals("优惠码无效或已被使用", alert("used once only"));
    }

    @Test
    public void feedbackChecksTheNetworkAndItsText() throws Exception {
        Activity feedback = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        AppDriver.tap(feedback.findViewById(R.id.submit));
        assertEquals("请将问题与意见反馈补充完整", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedmsg, "商家页面打不开");
        shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Network loss is caught after the text check and before anything is sent.
        AppDriver.tap(feedback.findViewById(R.id.submit));
        assertEquals("请先检查网络在重试", ShadowToast.getTextOfLatestToast());
        // The screen stays open after both refusals.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void helpPageShowsTheUsersHelp() throws Exception {
        Activity help = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), CounselingHelpActivity.class));
        String url = loadedUrl(help, R.id.help_webview);
        // The help address carries the logged-in phone as the u parameter.
        assertEquals("http://api.example:2015/sm/index?u=" + PHONE, url);
        assertTrue(page(url).contains("<h1>帮助中心</h1>"));
        AppDriver.tap(help.findViewById(R.id.help_find));
        assertTrue(help.isFinishing());
    }

    @Test
    public void nearbyStoresFromTheMerchantLoginPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // at the start
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location", "113.9500,22.5400").commit(); // where the map last found the user
        Activity stores = open(loginPage(), R.id.store_nearby);
        assertTrue(stores instanceof AttachmentStoreActivity);
        String url = loadedUrl(stores, R.id.near_shop_web);
        // Only the prefix up to k= is checked; the rest of the address is not asserted.
        assertTrue(url, url.startsWith("http://m.store.example:88/sync/login?username=" + PHONE + "&k="));
        assertTrue(page(url).contains("您的位置：113.9500,22.5400"));
    }

    @Test
    public void userAppliesToBecomeAMerchant() throws Exception {
        Activity apply = open(loginPage(), R.id.store_apply);
        assertTrue(apply instanceof BusinessesAD);
        String[][] fields = {{"请输入店名", "街角面包"}, {"请输入联系人", "王先生"}, {"请输入联系电话", "13900139000"},
                {"请输入店铺的详细地址", "深圳市南山区科技园二路2号"}};
        int[] ids = {R.id.editbusinesses, R.id.editcontacts, R.id.editcontactsphone, R.id.editadress};
        // Each tap with the next field still empty shows an alert naming that field; the field is
        // then filled, so the four taps walk the four messages in order.
        for (int i = 0; i < ids.length; i++) {
            AppDriver.tap(apply.findViewById(R.id.confirmapply));
            assertEquals(fields[i][0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            type(apply, ids[i], fields[i][1]);
        }
        // With every field filled, the tap submits the application, shows the toast and finishes
        // the screen.
        AppDriver.tap(apply.findViewById(R.id.confirmapply));
        toast("申请已提交，我们将尽快与您联系");
        assertTrue(apply.isFinishing());
        // The server records the application with the logged-in user's phone as username.
        assertEquals(PHONE, desk().applications().get(0).get("username"));
        assertEquals("街角面包", desk().applications().get(0).get("name"));
    }
}
