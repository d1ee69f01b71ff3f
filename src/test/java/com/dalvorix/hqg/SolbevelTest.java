/*
 * Tests two io.solbevel features called from Java: a signed request built through shakeHttp's
 * lambda builder, and a camera permission request. shake sets ShakeHttp's companion host, app id
 * and key, sends one request, and collects either the success body or the failure code and message
 * in a two-slot array for the request tests to inspect. ask opens FgtAbout inside an AtyContainer,
 * asks for the camera with four callbacks, and hands the user's answer to AppDriver.nextScreen.
 * The permission tests then read whether the all-granted callback ran or which permissions were
 * refused.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.me.FgtAbout;
import com.sydatix.ShakeHttp;
import com.sydatix.ShakeHttpKt;

import io.solbevel.common.permission.PermissionKt;
import io.solbevel.common.permission.PermissionType;

import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** io.solbevel's own parts: a signed request through its net DSL, and asking for permissions. */
public class SolbevelTest extends AppTest {

    /** shakeHttp signs with its app's key; ShakeHttp's settings point at this machine's ad server, which checks it. */
    private static Object[] shake(String appKey) throws Exception {
        // The companion holds host, app id and key for every later request, so each call sets all
        // three and no key from an earlier test is left behind.
        ShakeHttp.Companion.setHost("http://ad.example:2015/");
        ShakeHttp.Companion.setAppId("ad1001");
        ShakeHttp.Companion.setAppKey(appKey);
        // Slot 0 takes the success body and slot 1 the failure text; an array is used because the
        // lambdas can only write into an effectively final local.
        Object[] got = new Object[2];
        ShakeHttpKt.shakeHttp(w -> {
            w.url = "api/adConfig";
            w.params.put("channel_id", "10");
            w.IS_SHOW_MSG = false;
            w._success = body -> {
                got[0] = body;
                // The callbacks are Kotlin function types returning Unit, so from Java each lambda
                // has to return Unit.INSTANCE explicitly.
                return Unit.INSTANCE;
            };
            w._fail = (code, msg) -> {
                got[1] = code + " " + msg;
                return Unit.INSTANCE;
            };
            return Unit.INSTANCE;
        });
        // The check is true as soon as either callback has filled its slot, so success and failure
        // both end the wait.
        AppDriver.until("an answer", () -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void signedRequestThroughTheDsl() throws Exception {
        Object[] got = shake("ad-secret-0123456789abcdef");
        // The body is also the assertion message, so a failure shows what the server actually
        // sent.
        assertTrue(String.valueOf(got[0]), String.valueOf(got[0]).contains("\"appid\":\"ad1001\""));
    }

    @Test
    public void aRequestSignedWithAnotherKeyFails() throws Exception {
        // _fail builds its slot as code, a space, then message, so this expects code 403 with the
        // server's message.
        assertEquals("403 签名错误", shake("another key")[1]);
    }

    /** Asks for the camera on a page of the app; the user answers. */
    private static Object[] ask(boolean grant) throws Exception {
        Activity page = AppDriver.launch(AtyContainer.Companion.root(RuntimeEnvironment.getApplication(), FgtAbout.class));
        Object[] got = new Object[2];
        // getPermissions takes a FragmentActivity, hence the cast; the first two callbacks ignore
        // their arguments, the third records the refused list and the fourth marks got[0].
        PermissionKt.getPermissions((FragmentActivity) page, new PermissionType[]{PermissionType.CAMERA},
                (all, result) -> Unit.INSTANCE, granted -> Unit.INSTANCE,
                refused -> {
                    got[1] = refused;
                    return Unit.INSTANCE;
                },
                () -> {
                    got[0] = true;
                    return Unit.INSTANCE;
                });
        AppDriver.nextScreen(page, grant, 1);
        return got;
    }

    @Test
    public void permissionGrantedRunsAllGranted() throws Exception {
        assertEquals(true, ask(true)[0]);
    }

    @Test
    public void permissionRefusedListsWhatWasRefused() throws Exception {
        Object[] got = ask(false);
        // When the request is refused got[0] stays null, and Boolean.TRUE.equals accepts null
        // where unboxing would throw.
        assertFalse(Boolean.TRUE.equals(got[0]));
        List<?> refused = (List<?>) got[1];
        // Only CAMERA was requested, so exactly one entry must come back refused.
        assertEquals(1, refused.size());
    }
}
