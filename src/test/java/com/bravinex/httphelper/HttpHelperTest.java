/*
 * Drives HttpHelper's account calls (register, login and guest login) against the servers that
 * StandIns.startAll() brings up. Each call answers through a BIUHttpCallback. Every test clears
 * the shared reply field through callback(), sends one request, then idles the main looper in
 * await() until the callback has filled reply. The callback asserts that it runs on the main
 * looper, so an answer delivered on another thread fails the test. A separate test points
 * accountBaseOnline at a closed port and checks that the failure shows a toast and never reaches
 * the callback.
 */
package com.bravinex.httphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bravinex.bean.InitParamsBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

/** HttpHelper against the SDK server stand-in: the replies the login jobs rest on, on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private Activity activity;
    /**
     * getInstance() is shared by all tests, so setUp runs biuInit on it again with a fresh
     * activity before every test.
     */
    private final HttpHelper http = HttpHelper.getInstance();
    private JSONObject reply;

    @Before
    public void setUp() throws Exception {
        StandIns.startAll();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        http.biuInit(activity, new InitParamsBean());
    }

    private HttpHelper.BIUHttpCallback callback() {
        // Clearing reply here, before the request is sent, lets await() tell this call's answer
        // apart from the previous one.
        reply = null;
        return json -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            reply = json;
        };
    }

    /** Idles the main looper until the callback has run (or the time is up). */
    private JSONObject await() throws InterruptedException {
        // There are at most 500 rounds of idle plus a 10 ms sleep, about 5 seconds in all. The
        // callback runs on the main looper, as its assertion requires, so the looper must be idled
        // for it to run. The method returns null if time runs out.
        for (int i = 0; i < 500 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply;
    }

    @Test
    public void registerThenLoginAndWrongPassword() throws Exception {
        http.biuRegisterNormal(activity, "bob01", "secret1", callback());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, until the reply
        JSONObject registered = await();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, registered.getInt("code"));
        String id = registered.getJSONObject("data").getString("id");

        // Login takes the password in the form executePass returns, not as plain text. Getting
        // back the id from the register reply shows that both calls reach the same account.
        http.biuLogin(activity, "bob01", http.executePass("secret1"), true, callback()); // the form LoginActivity sends
        JSONObject login = await();
        assertEquals(0, login.getInt("code"));
        assertEquals(id, login.getJSONObject("data").getString("id"));
        assertFalse(login.getJSONObject("data").getString("t").isEmpty());

        http.biuLogin(activity, "bob01", http.executePass("secret2"), true, callback());
        JSONObject wrong = await();
        assertNotEquals(0, wrong.getInt("code"));
        assertEquals("密码错误", wrong.getString("message"));
    }

    @Test
    public void guestLoginKeepsTheDevicesAccount() throws Exception {
        http.biuQuickVisitIn(activity, callback());
        JSONObject first = await().getJSONObject("data");
        http.biuQuickVisitIn(activity, callback());
        JSONObject again = await().getJSONObject("data");
        assertEquals(first.getString("id"), again.getString("id"));
        assertEquals(0, again.getInt("n"));
        assertEquals(0, again.getInt("b"));
        assertFalse(again.getString("t").isEmpty());
    }

    @Test
    public void unreachableServerToastsAndCallsNoCallback() throws Exception {
        String base = HttpHelper.accountBaseOnline;
        // Port 1 on the loopback address is expected to refuse the connection. The static base is
        // restored in finally so that later tests reach the started server again.
        HttpHelper.accountBaseOnline = "http://127.0.0.1:1/service/sdk";
        try {
            http.biuLogin(activity, "bob01", "x", false, callback());
            // Waits up to about 3 seconds for the failure toast. reply stays null because the
            // callback() lambda never ran.
            for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertNull(reply);
        } finally {
            HttpHelper.accountBaseOnline = base;
        }
    }
}
