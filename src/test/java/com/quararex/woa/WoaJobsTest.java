/*
 * Runs the login jobs in com.quararex.woa against WoaLoginServer. The server is started afresh in
 * setUp, and AppConfig and AppInfo get the app id and key it knows. The jobs are AsyncTasks or
 * callback handlers whose callbacks append to results. await idles the main looper, so posted
 * callbacks run, and polls until a condition holds or 20 seconds pass. Most tests first call init,
 * which waits for LoginState status 100, before any login.
 */
package com.quararex.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.woa.android.OpenAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.quararex.example.WoaExampleActivity;
import com.teldanex.proxy.dev.Harness;

import standins.WoaLoginServer;

/** The jobs of com.quararex.woa against the login server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WoaJobsTest {
    /**
     * records and selfChecks on the server are what the app sent. Tests clear them before the step
     * they count.
     */
    private WoaLoginServer server;
    private Application app;
    /**
     * Each callback appends one array: code, message and, for most callbacks, a third item such as
     * the session id or token.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = WoaLoginServer.start();
        app = RuntimeEnvironment.getApplication();
        // These statics live across tests in the same class loader, so each test sets them again.
        // Logging stays off unless a test turns it on, and statusCode goes back to 0 so init must
        // reach 100 anew.
        AppConfig.appId = WoaLoginServer.APP_ID;
        AppInfo.appKey = WoaLoginServer.APP_KEY;
        Logger.enabled = false;
        ReflectionHelpers.setStaticField(LoginState.class, "statusCode", 0);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // 20000 ms of real time. Each round idles the main looper and then sleeps 20 ms, letting
        // worker threads go on.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // and a condition met on the last round passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private void init() throws InterruptedException {
        OpenAPI.init(app);
        // Tests treat status 100 as the point where init has finished with the server.
        await(() -> LoginState.getStatus() == 100);
    }

    private void mobileLogin(Context context) {
        new MobileLoginTask(context, (code, msg, sid) -> results.add(new Object[]{code, msg, sid}), false, false, null)
                .execute(new String[0]);
    }

    private Object[] result() throws InterruptedException {
        await(() -> !results.isEmpty());
        // Later calls return this same first entry until results is cleared, which is why result()
        // can be read twice for one callback.
        return results.get(0);
    }

    @Test
    public void initGetsGuid() throws Exception {
        // The cached token is dropped first, so the guid asserted can only come from this init.
        VarControlTools.setCachedToken(null);
        init();
        assertNotNull(VarControlTools.getCachedToken().getGuid());
        assertEquals("1", VarControlTools.getConfigFlag(app));
    }

    @Test
    public void initOfUnregisteredAppGetsNoGuid() throws Exception {
        VarControlTools.setCachedToken(null);
        // The server does not know this app id. The test waits only until LoginState stops
        // pending, not for status 100.
        AppConfig.appId = "999";
        OpenAPI.init(app);
        await(() -> !LoginState.isPending());
        assertNull(VarControlTools.getCachedToken());
    }

    @Test
    public void mobileLoginBySms() throws Exception {
        init();
        mobileLogin(app);
        Object[] r = result();
        assertEquals(0, r[0]);
        assertNotNull(r[2]);
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The text of the sent SMS ends with the device uuid that VarControlTools reports.
        assertTrue(sms, sms.endsWith(VarControlTools.getUuid(app)));
    }

    @Test
    public void exampleMobileLogin() {
        Harness h = new Harness();
        h.launch(WoaExampleActivity.class);
        // Polls for status 100 in waitMs steps of 100 ms, up to 100 rounds, as the example screen
        // has no other sign.
        for (int i = 0; i < 100 && LoginState.getStatus() != 100; i++) h.waitMs(100);
        h.click("Mobile login");
        for (int i = 0; i < 100 && !h.screen().contains("mobile login: 0 成功"); i++) h.waitMs(100);
        assertTrue(h.screen(), h.screen().contains("mobile login: 0 成功"));
    }

    @Test
    public void mobileLoginWithoutSim() throws Exception {
        init();
        // With the subscriber id set to null, the mobile login fails with -10801004.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        mobileLogin(app);
        assertEquals(-10801004, result()[0]);
    }

    @Test
    public void fastLoginRetriesFailedMobileLogin() throws Exception {
        init();
        server.records.clear();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        FastLoginCallbackHandler fast = new FastLoginCallbackHandler(2, false,
                (code, msg, r1, r2) -> results.add(new Object[]{code, msg}), 2, app, false, false, null);
        new MobileLoginTask(app, fast, false, false, null).execute(new String[0]);
        assertEquals(-10801004, result()[0]);
        // the first login and two more, each reporting its failure
        await(() -> String.join("", server.records).split("\"type\":30,\"step\":\"0\"", -1).length - 1 >= 3);
        // The retries report to the server, but the game callback hears only once.
        assertEquals(1, results.size());

        results.clear();
        // The same failure code gets different answers depending on the handler's constructor
        // arguments: -10801101 with these values and -10801026 with the next set.
        new FastLoginCallbackHandler(0, true, (code, msg, r1, r2) -> results.add(new Object[]{code, msg}), 2, app,
                false, false, null).callBack(-10801004, "", null);
        assertEquals(-10801101, result()[0]);

        results.clear();
        new FastLoginCallbackHandler(0, false, (code, msg, r1, r2) -> results.add(new Object[]{code, msg}), 9, app,
                false, false, null).callBack(-10801004, "", null);
        assertEquals(-10801026, result()[0]);
        assertEquals(OpenAPI.getStatusText(-10801026), result()[1]);
    }

    @Test
    public void experienceLogin() throws Exception {
        init();
        new ExpLoginTask(app, false, (code, msg, token) -> results.add(new Object[]{code, msg, token}), null)
                .execute(new String[0]);
        assertEquals(0, result()[0]);
        assertNotNull(result()[2]);

        results.clear();
        // With the stored "expAccount" string removed, the second experience login fails with
        // -10801031.
        VarControlTools.removeString(app, "expAccount", true);
        new ExpLoginTask(app, false, (code, msg, token) -> results.add(new Object[]{code, msg, token}), null)
                .execute(new String[0]);
        assertEquals(-10801031, result()[0]);
    }

    @Test
    public void passportLogin() throws Exception {
        LoginResult2 ok = new PtLoginService("alice", "secret1", false, app, "ext", true, true, false).loginPassport();
        assertEquals(0, ok.code);
        assertEquals("alice", ok.userId);
        assertNotNull(ok.sessionId);
        // The "ext" passed to the login ends up in LoginState.loginMessage, and the login name is
        // kept as the auth info's mobile.
        assertEquals("ext", LoginState.loginMessage);
        assertEquals("alice", VarControlTools.getAuthInfo(app).getMobile());
        // a mobile login now signs in with the stored session key, without an SMS
        init();
        // The last SMS is cleared, so the null read below proves that this login sent none.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        mobileLogin(app);
        assertEquals(0, result()[0]);
        assertNotNull(result()[2]);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // The session can appear after the callback, so the test waits for it before going on.
        await(() -> LoginSessionManager.getSession(app) != null);
        // a session key the server does not know: the login fails and the session is not kept
        results.clear();
        VarControlTools.saveAuthInfo(app, "alice", AuthInfo.create("alice", "stale", 0L));
        MobileLoginTask stale = new MobileLoginTask(app, (code, msg, sid) -> results.add(new Object[]{code, msg, sid}),
                false, false, null);
        stale.execute(new String[0]);
        // The test waits for the whole task to finish, not just the callback, so the session check
        // below sees the task's final state.
        await(() -> stale.getStatus() == AsyncTask.Status.FINISHED);
        assertNotEquals(0, result()[0]);
        assertNull(LoginSessionManager.getSession(app));

        LoginResult2 wrong = new PtLoginService("alice", "secret9", false, app, null, true, true, false).loginPassport();
        // A wrong password gives -10242001 and the server's message.
        assertEquals(-10242001, wrong.code);
        assertEquals("账号或密码错误", wrong.msg);

        LoginResult2 ekey = new PtLoginService("bob", "secret2", false, app, null, true, true, false).loginPassport();
        assertEquals(-10801010, ekey.code);
        // For this account the server answers -10801010 with a random number, and the service
        // passes it on in randomNum.
        assertNotNull(ekey.randomNum);
    }

    @Test
    public void usernameRegister() throws Exception {
        init();
        new UserNameRegisterTask((code, msg, user, x) -> results.add(new Object[]{code, msg}), "carol_01", "pw1234", app,
                null).execute(new String[0]);
        assertEquals(0, result()[0]);
        // The new name and password work at once for a passport login.
        assertEquals(0, new PtLoginService("carol_01", "pw1234", false, app, null, false, true, false).loginPassport().code);

        results.clear();
        new UserNameRegisterTask((code, msg, user, x) -> results.add(new Object[]{code, msg}), "12345", "pw1234", app,
                null).execute(new String[0]);
        // The all-digit name "12345" is refused with -10801206.
        assertEquals(-10801206, result()[0]);
    }

    @Test
    public void smsInterceptCheck() throws Exception {
        init();
        ShadowBuild.setModel("HUAWEI C8812");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.qqpimsecure";
        info.versionName = "8.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The device model set above and the installed package together make the check report
        // interception, with that package in the returned map.
        new SmsInterceptCheckTask((code, msg, icpt, apps, why) -> results.add(new Object[]{code, icpt, apps}), app).execute();
        assertEquals(0, result()[0]);
        assertEquals(true, result()[1]);
        assertTrue(((Map) result()[2]).containsKey("com.tencent.qqpimsecure"));

        results.clear();
        // Status goes back to 0, as before init, and the same check then fails with -10801099.
        ReflectionHelpers.setStaticField(LoginState.class, "statusCode", 0);
        new SmsInterceptCheckTask((code, msg, icpt, apps, why) -> results.add(new Object[]{code, icpt, apps}), app).execute();
        assertEquals(-10801099, result()[0]);
    }

    @Test
    public void telemetryWhenLoggingOn() throws Exception {
        // Logging is turned on before init. The self-checks from init are then cleared, so only
        // the callback's report is counted.
        Logger.enabled = true;
        init();
        server.selfChecks.clear();
        new FastLoginCallbackHandler(0, false, null, 1, app, false, false, null).callBack(-10801004, "", null);
        await(() -> !server.selfChecks.isEmpty());
        Map<String, String> sent = server.selfChecks.get(0);
        assertEquals("autoLogin.callback", sent.get("opName"));
        assertEquals(WoaLoginServer.APP_ID, sent.get("appId"));
        assertTrue(sent.get("body").contains("-10801004"));
    }
}
