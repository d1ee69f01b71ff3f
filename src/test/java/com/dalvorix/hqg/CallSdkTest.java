/*
 * Robolectric tests for the com.lzy.sdk call-back SDK against the in-process server. Before each
 * test, the SDK's static settings in SDKManager are pointed at one host and port, and init is run
 * until it reports its addresses. The answer helper turns each callback-style SDKUtils request
 * into a value the test can assert on by waiting for the listener. Because the settings are
 * static, whatever a test changes carries over to later code in the same run.
 */
package com.dalvorix.hqg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lzy.sdk.BalanceMode;
import com.lzy.sdk.CommonResult;
import com.lzy.sdk.MainActivity;
import com.lzy.sdk.OnDataArrivedListener;
import com.lzy.sdk.RechargeMode;
import com.lzy.sdk.SDKManager;
import com.lzy.sdk.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** com.lzy.sdk, the call-back SDK: its service's addresses, call-back, balance and card recharge, each signed. */
public class CallSdkTest extends AppTest {
    private static final String PHONE = "13800138000";

    /** The SDK's settings point at this machine; init reads the agent and its key from the manifest. */
    @Before
    public void pointAtThisMachine() throws Exception {
        // A chained assignment gives all four base URLs the same host and port.
        SDKManager.BASE_URL = SDKManager.CALL_BASE_URL = SDKManager.QUERY_BASE_URL = SDKManager.RECHARGE_BASE_URL = "api.example:2015";
        SDKManager.isUseIpOrHost = 1;
        // Cleared so that the wait below ends only after init has set it to true.
        SDKManager.g_IsOpenVPN = false;
        SDKManager.init(RuntimeEnvironment.getApplication());
        AppDriver.until("the agent's addresses", () -> SDKManager.g_IsOpenVPN);
    }

    /** What the listener got. */
    private static <T> T answer(java.util.function.Consumer<OnDataArrivedListener<T>> request) throws Exception {
        // A one-element array lets the anonymous listener store the result, since a captured local
        // must be effectively final.
        Object[] got = new Object[1];
        request.accept(new OnDataArrivedListener<T>() {
            @Override
            public void onDataArrived(T response) {
                got[0] = response;
            }

            @Override
            public void onFailure(Throwable error, String arg1) {
                // A failure stores the Throwable; the unchecked cast then fails with
                // ClassCastException when the caller assigns it to its response type.
                got[0] = error;
            }
        });
        // The wait ends only when a non-null value arrives.
        AppDriver.until("an answer", () -> got[0] != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    @Test
    public void extendTakesTheAgentsAddressesAndTheProxyThatAnswers() throws Exception {
        // Starts from a call address without a port and an empty proxy, so the test can see init
        // replace both.
        SDKManager.CALL_BASE_URL = "api.example";
        SDKManager.g_ProxyIp = "";
        SDKManager.init(RuntimeEnvironment.getApplication());
        AppDriver.until("the call address", () -> SDKManager.CALL_BASE_URL.equals("api.example:2015"));
        assertEquals("127.0.0.1", SDKManager.g_ProxyIp);
        assertEquals(2015, SDKManager.g_ProxyPort);
    }

    @Test
    public void rechargeByCardAddsToTheBalanceOnce() throws Exception {
        // The card is worth 50. The first use adds 50 to the balance, and the second use of the
        // same card number and password is refused.
        server.state.issueCallCard("8800001", "6543", 50);
        RechargeMode done = answer(l -> SDKUtils.recharge(PHONE, "8800001", "6543", l));
        assertEquals("1", done.code);
        BalanceMode balance = answer(l -> SDKUtils.query_balance(PHONE, l));
        assertEquals("50", balance.data.balance);
        RechargeMode again = answer(l -> SDKUtils.recharge(PHONE, "8800001", "6543", l));
        assertEquals("卡号或密码错误", again.msg);
    }

    @Test
    public void callBackNeedsABalance() throws Exception {
        // With no balance the call is refused; after a card worth 10 is used, the same call is
        // placed with code "1".
        CommonResult refused = answer(l -> SDKUtils.call(PHONE, "13900139000", l));
        assertEquals("余额不足，请先充值", refused.msg);
        server.state.issueCallCard("8800002", "1111", 10);
        RechargeMode recharged = answer(l -> SDKUtils.recharge(PHONE, "8800002", "1111", l));
        assertEquals("1", recharged.code);
        CommonResult placed = answer(l -> SDKUtils.call(PHONE, "13900139000", l));
        assertEquals("1", placed.code);
    }

    @Test
    public void demoScreenShowsItsThreeButtons() throws Exception {
        Activity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.lzy_button_one, R.id.lzy_button_two, R.id.lzy_button_three}) {
            // performClick returns true only if the button has a click listener, so this checks
            // that each button is wired up.
            assertTrue(demo.findViewById(id).performClick());
        }
    }

    @Test
    public void aRequestNotSignedWithTheAgentsKeyIsRefused() throws Exception {
        // A different key makes the request's signature differ from what the server expects, and
        // it answers with code "-1".
        SDKManager.KEY = "another key";
        BalanceMode refused = answer(l -> SDKUtils.query_balance(PHONE, l));
        assertEquals("-1", refused.code);
    }
}
