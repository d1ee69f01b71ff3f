/*
 * Robolectric tests that drive the account screens against the in-process server inherited from
 * AppTest. Each test builds a screen, types into its fields, taps its buttons through AppDriver
 * and checks the toasts, the next screen's Intent or Activity, and what ended up in preferences,
 * UserDataCache or server.state. SMS codes are read back from server.state.codeSentTo, so each
 * test needs the request that sends a code to happen before it reads the code. WeChat is simulated
 * by feeding a SendAuth.Resp straight into WXEntryActivity after server.state has been told which
 * code maps to which openid.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.bralevo.activity.BindPhoneActivity;
import com.bralevo.activity.BindWeChatActivity;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.SplashActivity;
import com.bralevo.activity.ValidateActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.selectdomain.SelectDomainActivity;
import com.bralevo.solbevel.AtyRegister;
import com.dalvorix.hqg.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: log in with a phone and an SMS code, registration, agreements, server choice, WeChat, lost token. */
public class AccountTest extends AppTest {
    /**
     * An 11-digit number that the login check accepts; the network test uses its first seven
     * digits to get the wrong-number toast.
     */
    private static final String PHONE = "13800138000";

    /**
     * Sets the text directly, without key events; the view with this id must be an EditText or the
     * cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** a tap, then the frame it ends (butterknife takes one tap a frame) */
    private static void click(Activity a, int id) {
        AppDriver.tap(a.findViewById(id));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before a test taps them.
     */
    private static Activity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The agreement box is ticked first, because without it the login tap stops at the agreement
     * toast, as loginNeedsTheAgreementANetworkAndAPhoneNumber shows.
     */
    private static void clickLogin(Activity login, String phone) {
        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        type(login, R.id.editname, phone);
        click(login, R.id.bt_login);
    }

    @Test
    public void newPhoneLogsInWithTheSmsCodeAndGetsATokenToTheMainScreen() throws Exception {
        Activity login = login();
        clickLogin(login, PHONE);
        // The SMS code is requested as part of the login tap, so the validate screen already shows
        // where the code went.
        Activity validate = AppDriver.next(login);
        assertTrue(validate instanceof ValidateActivity);
        assertEquals("验证码已发送至" + PHONE, ((android.widget.TextView) validate.findViewById(R.id.err_lable)).getText().toString());

        // The code is taken from what the server recorded for this phone, so the test never
        // hard-codes a code.
        type(validate, R.id.edit_validate, server.state.codeSentTo(PHONE));
        click(validate, R.id.button_sure);
        Intent main = AppDriver.nextScreen(validate, true, 5);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PHONE, UserDataCache.getSingle().getAccount());
        // A successful validation stores a non-empty token under "token" in the default
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getString("token", "").length() > 0);
    }

    @Test
    public void loginNeedsTheAgreementANetworkAndAPhoneNumber() throws Exception {
        Activity login = login();
        type(login, R.id.editname, PHONE);
        click(login, R.id.bt_login);
        assertEquals("您需要阅读并同意用户协议。", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.login_checkbox)).setChecked(true);
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the login tap stops at the network toast before any request is
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(login, R.id.bt_login);
        assertEquals("世界上最遥远的距离就是没有网络", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        clickLogin(login, "1380013");
        assertEquals("请输入一个正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Lets any work still pending from the taps finish before the test ends.
        AppDriver.settle(login);
    }

    @Test
    public void validationChecksTheCodeAndResendsIt() throws Exception {
        Activity login = login();
        clickLogin(login, PHONE);
        Activity validate = AppDriver.next(login);
        String first = server.state.codeSentTo(PHONE);

        click(validate, R.id.button_sure);
        assertEquals("请输入验证码。", ShadowToast.getTextOfLatestToast());
        // One character is below the two-to-ten range, so this toast is shown locally without
        // asking the server.
        type(validate, R.id.edit_validate, "1");
        click(validate, R.id.button_sure);
        assertEquals("请输入2-10位的验证码。", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that is surely not the one sent: if "000000" was sent it types
        // "111111", otherwise "000000".
        type(validate, R.id.edit_validate, first.equals("000000") ? "111111" : "000000");
        click(validate, R.id.button_sure);
        AppDriver.settle(validate);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The resend button asks for a new code; after settling, the server holds the second code,
        // and that code is the one that logs in.
        click(validate, R.id.button_replaylisten);
        AppDriver.settle(validate);
        String second = server.state.codeSentTo(PHONE);
        type(validate, R.id.edit_validate, second);
        click(validate, R.id.button_sure);
        assertEquals(MainActivity.class.getName(), AppDriver.nextScreen(validate, true, 5).getComponent().getClassName());
    }

    @Test
    public void freeRegistrationWithAnSmsCode() throws Exception {
        Activity login = login();
        click(login, R.id.free_regist);
        Activity register = AppDriver.next(login);
        assertTrue(register instanceof AtyRegister);

        click(register, R.id.register_getcode);
        assertEquals("请输入请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.regist_editname, PHONE);
        click(register, R.id.register_getcode);
        AppDriver.settle(register);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // "x" reaches the server and is refused there, unlike the empty-field check above it.
        type(register, R.id.register_code, "x");
        click(register, R.id.bt_regist);
        AppDriver.settle(register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_code, server.state.codeSentTo(PHONE));
        click(register, R.id.bt_regist);
        AppDriver.settle(register);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // Besides finishing the screen, a successful registration leaves the phone as a user in
        // server.state.
        assertTrue(server.state.hasUser(PHONE));
    }

    @Test
    public void agreementOpensInADialogAndItsLinkCopies() throws Exception {
        // The permission is granted before the login screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = login();
        click(login, R.id.privacyClauseText);
        AppDriver.settle(login);
        // The agreement dialog is the latest one shown; its WebView content is checked through the
        // shadow's last loadDataWithBaseURL call.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("隐私条款"));

        dialog.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the agreement's address on the clipboard, built on the default API
        // domain.
        assertEquals("http://api.example:2015/wap/rule/aid/1001/type/private", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverIsChosenOnFirstLoginAndFromTheDomainButton() throws Exception {
        Activity login = login();
        // Merely opening the login screen stores a default api_domain in the "config" preferences.
        assertEquals("http://api.example:2015/",
                login.getSharedPreferences("config", Context.MODE_PRIVATE).getString("api_domain", ""));

        click(login, R.id.login_select_domain);
        Activity select = AppDriver.next(login);
        assertTrue(select instanceof SelectDomainActivity);
        // The selection screen's list is the first child of its content view.
        ListView list = (ListView) ((android.view.ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 picks the second entry of the list, and HttpRequest then reports that entry's
        // domain.
        list.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());
        assertEquals("http://main.example:2015/", HttpRequest.getSingle().getApiDomain());
    }

    @Test
    public void weChatLoginOfANewUserBindsAPhoneAndThenLogsIn() throws Exception {
        Activity bind = Robolectric.buildActivity(BindWeChatActivity.class).setup().get();
        ((CheckBox) bind.findViewById(R.id.login_checkbox)).setChecked(true);
        // The tap starts the WeChat request; nothing answers until weChatAnswers runs.
        click(bind, R.id.login_to_wechat);
        // another app's broadcast of the same action drives nothing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("bind_phone").putExtra("what", "phone"));
        AppDriver.settle(bind);
        // WeChat (the host) asks its user, then hands WXEntryActivity the answer
        server.state.weChatAuthorizes("code-1", "openid-A");
        weChatAnswers("code-1");
        // An openid with no bound phone leads to BindPhoneActivity rather than the main screen.
        Intent phone = AppDriver.nextScreen(bind, true, 5);
        assertEquals(BindPhoneActivity.class.getName(), phone.getComponent().getClassName());

        Activity bindPhone = AppDriver.launch(phone);
        ((CheckBox) bindPhone.findViewById(R.id.login_checkbox)).setChecked(true);
        // Without a phone number the get-code tap only shows the toast.
        click(bindPhone, R.id.gain_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(bindPhone, R.id.phone_number, PHONE);
        click(bindPhone, R.id.gain_code);
        AppDriver.settle(bindPhone);
        click(bindPhone, R.id.bind_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bindPhone, R.id.yan_number, server.state.codeSentTo(PHONE));
        click(bindPhone, R.id.bind_btn);
        AppDriver.settle(bindPhone);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bindPhone.isFinishing());
        // Hands the bind screen the result BindPhoneActivity would return, with result code 200;
        // only then does the bind screen move on to MainActivity.
        shadowOf(bind).receiveResult(phone, 200, null);
        assertEquals(MainActivity.class.getName(), AppDriver.nextScreen(bind, true, 5).getComponent().getClassName());

        // later, logged out, the same WeChat user logs straight in
        UserDataCache.getSingle().clearAll();
        Activity again = Robolectric.buildActivity(BindWeChatActivity.class).setup().get();
        // A new code mapped to the same openid-A; because that openid is now bound to PHONE, no
        // bind screen appears.
        server.state.weChatAuthorizes("code-2", "openid-A");
        weChatAnswers("code-2");
        assertEquals(MainActivity.class.getName(), AppDriver.nextScreen(again, true, 5).getComponent().getClassName());
        assertEquals(PHONE, UserDataCache.getSingle().getAccount());
    }

    /**
     * Builds WXEntryActivity and calls onResp with a successful SendAuth.Resp (errCode 0) carrying
     * the given code, which is what WeChat hands back after its user agrees.
     */
    private static void weChatAnswers(String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
    }

    @Test
    public void aLostTokenOpensTheLoginScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds what a returning user has: the first-run flag off, a cached account and a token
        // the server will not accept.
        app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit().putString("account", PHONE).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "expired").commit();

        Intent next = AppDriver.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get(), true, 5);
        // The splash answers with an Intent that carries the action "view.login" and no explicit
        // class.
        assertEquals("view.login", next.getAction());
        assertTrue(AppDriver.launch(next) instanceof LoginActivity);
        // The token is cleared to an empty string rather than removed, so the null default is
        // never returned.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
    }
}
