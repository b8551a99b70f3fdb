package com.quararex.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.woa.android.OpenAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standins.WoaLoginServer;

/** The jobs of com.quararex.woa against the login server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WoaJobsTest {
    private WoaLoginServer server;
    private Application app;
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = WoaLoginServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        AppConfig.appId = WoaLoginServer.APP_ID;
        AppInfo.appKey = WoaLoginServer.APP_KEY;
        RetryPolicy.initialDelay = 100;
        RetryPolicy.interval = 100;
        Logger.enabled = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        ReflectionHelpers.setStaticField(LoginState.class, "statusCode", 0);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void init() throws InterruptedException {
        OpenAPI.init(app);
        await(() -> LoginState.getStatus() == 100);
    }

    private void mobileLogin(Context context) {
        new MobileLoginTask(context, (code, msg, sid) -> results.add(new Object[]{code, msg, sid}), false, false, null)
                .execute(new String[0]);
    }

    private Object[] result() throws InterruptedException {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void initGetsGuid() throws Exception {
        VarControlTools.setCachedToken(null);
        init();
        assertNotNull(VarControlTools.getCachedToken().getGuid());
        assertEquals("1", VarControlTools.getConfigFlag(app));
    }

    @Test
    public void initOfUnregisteredAppGetsNoGuid() throws Exception {
        VarControlTools.setCachedToken(null);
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
        assertTrue(sms, sms.endsWith(VarControlTools.getUuid(app)));
    }

    @Test
    public void mobileLoginWithoutSim() throws Exception {
        init();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
        mobileLogin(app);
        assertEquals(-10801004, result()[0]);
    }
}
