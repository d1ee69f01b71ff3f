/*
 * Drives the app's start-up under Robolectric: it builds SplashActivity, lets AppDriver.nextScreen
 * answer its permission prompt, and checks which screen the returned Intent names and what the
 * splash left behind. Each test prepares the server field inherited from AppTest first. loggedIn
 * stores an account so the splash skips guide and login, and publishVersion offers an update that
 * either stops at a dialog or lets start-up go on. Later steps launch the returned Intent with
 * AppDriver.launch and send keys or taps to the new screen.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.bralevo.activity.LoginActivity;
import com.bralevo.ad.AdConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.activity.MainActivity;
import com.bralevo.activity.SplashActivity;
import com.bralevo.solbevel.AtyGuide;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The program's start: splash, its permission prompt and update check, then guide, login or the main screen. */
public class StartTest extends AppTest {

    /**
     * setup takes the activity through creation to resumed and visible, so its start-up requests
     * are already under way before the test answers any prompt.
     */
    private static Activity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartGoesThroughTheGuideToLogin() throws Exception {
        Activity splash = splash();
        // true grants the permissions; nextScreen can also return null when no screen was started,
        // as the forced-update test expects.
        Intent guide = AppDriver.nextScreen(splash, true, 10);
        assertEquals(AtyGuide.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // on the way: the splash ad, the ad service's key (sent signed, answered encrypted) and the push key
        assertEquals("http://api.example:2015/static/splash.png,http://api.example:2015/wap/ad", UserDataCache.getSingle().getAdImageUrl());
        assertEquals("ad-key-1001", AdConfig.getSingle().getAdappkey());
        // Only the first log under the PushManager tag is checked, and only its ending.
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.endsWith("push-key-1001"));

        Activity aty = AppDriver.launch(guide);
        aty.findViewById(R.id.guide_start).performClick();
        Intent login = AppDriver.nextScreen(aty, true, 1);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default is true, so a missing key fails this check as well; false proves the guide
        // wrote the flag.
        assertFalse(aty.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        // Launching login checks only that the screen starts without throwing.
        AppDriver.launch(login);
    }

    @Test
    public void refusedPermissionsCloseTheSplash() throws Exception {
        Activity splash = splash();
        // Refusing sends the user to the app's details page in the system settings rather than on
        // to the guide.
        Intent next = AppDriver.nextScreen(splash, false, 2);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("请打开权限后再使用", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAccountAndTokenGoStraightToTheMainScreen() throws Exception {
        // With a stored account and token, the same splash run ends at MainActivity instead of the
        // guide.
        AppDriver.loggedIn(server, "13800000000");

        Intent next = AppDriver.nextScreen(splash(), true, 10);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheHomeTabAsksForASecondPress() throws Exception {
        AppDriver.loggedIn(server, "13800000000");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // the user taps: nothing holds the focus
        Activity main = AppDriver.launch(AppDriver.nextScreen(splash(), true, 10));
        // A back press is sent as a down/up pair, as a real key would arrive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first press only shows this toast; the activity must stay open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateStopsAtThePrompt() throws Exception {
        // Version 2 is published as forced, with the note that the dialog must show.
        server.state.publishVersion(2, true, "修复了一些问题");
        Activity splash = splash();
        // null means the splash started no screen at all: it waits at the dialog.
        assertNull(AppDriver.nextScreen(splash, true, 5));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("修复了一些问题", org.robolectric.Shadows.shadowOf(prompt).getMessage().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void optionalUpdatePromptsAndGoesOn() throws Exception {
        // Same update but optional: the dialog stays up while start-up carries on to the guide,
        // since no account is stored.
        server.state.publishVersion(2, false, "新版本");
        Activity splash = splash();
        Intent next = AppDriver.nextScreen(splash, true, 10);
        assertEquals(AtyGuide.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void everyTabOfTheMainScreenShowsItsScreen() throws Exception {
        AppDriver.loggedIn(server, "13800138000");
        // MainActivity is built directly here, without going through the splash.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        android.view.ViewGroup content = main.findViewById(R.id.main_content);
        // The exact tab count is asserted, so adding or removing a tab means changing this number.
        assertEquals(26, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            AppDriver.tap(tabs.getChildAt(i));
            // Exactly one child is required after each tap, so a tab's screen must replace the
            // previous one rather than stack on it.
            assertEquals(1, content.getChildCount());
            // The shown screen must have inflated content of its own, not just an empty container.
            assertTrue(((android.view.ViewGroup) content.getChildAt(0)).getChildCount() > 0);
        }
    }
}
