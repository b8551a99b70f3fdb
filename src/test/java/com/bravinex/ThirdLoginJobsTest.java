/*
 * Opens the login screen with the QQ, WeChat and Weibo buttons turned on through InitParamsBean,
 * then follows each third-party route until the welcome screen and the game, or until a failure.
 * Answers from QQ and WeChat come from the static fields Tencent.reply and WXAPIFactory.replyCode,
 * which a test sets before tapping and @After clears. The web route is completed through h.page,
 * with null for success or the failed address taken from ThirdPartyLoginActivity.bundle.
 */
package com.bravinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravinex.enter.BraviNex;
import com.bravinex.ui.LoginActivity;
import com.bravinex.ui.LoginNoticeAnimationActivity;
import com.bravinex.ui.ThirdPartyLoginActivity;
import com.bravinex.ui.ThridforQQActivity;
import com.bravira.android.wxapi.WXEntryActivity;
import com.teldanex.proxy.LaunchActivity;
import com.teldanex.proxy.dev.Harness;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zalvalio.randompvp.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

/** Third-party login with the flags a game sets on the SDK's InitParamsBean: the web path, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobsTest {
    private final Harness h = new Harness();

    @Before
    public void openLoginWithThirdParties() throws Exception {
        StandIns.startAll();
        h.launch(LaunchActivity.class);
        BraviNex.getInstance().initParamsBean.setJustShowQQLogin(true); // as the game sets them, then logs in
        BraviNex.getInstance().initParamsBean.setJustShowWeixinLogin(true);
        BraviNex.getInstance().initParamsBean.setJustShowWeiboLogin(true);
        // Closes the login screen shown at start, so that the game's Login button opens one with
        // the flags applied.
        h.back();
        h.click("Login");
        assertEquals(LoginActivity.class, h.top().getClass());
    }

    @After
    public void noReplies() {
        // These replies are static, so they are cleared to keep one test's answer out of the next.
        Tencent.reply = null;
        WXAPIFactory.replyCode = null;
    }

    private void assertWelcomedThenInGame(String name) {
        // A successful login first shows the welcome screen with the user's name followed by " !".
        assertEquals(LoginNoticeAnimationActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains(name + " !"));
        // The welcome lasts about 2 s before the game returns to the top.
        h.waitMs(2500);
        assertEquals(GameActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("Game: logged in"));
    }

    @Test
    public void webPageLogin() {
        h.click("biubiu_btn_login_third_sina");
        assertEquals(ThirdPartyLoginActivity.class, h.top().getClass());
        h.page(null); // the sign-in page goes to the ok address with the user
        // The web route's user is named "weibo user".
        assertWelcomedThenInGame("weibo user");
    }

    @Test
    public void weixinLogin() {
        // A fresh code per run; the welcomed name is "wx" followed by that code.
        WXAPIFactory.replyCode = "c" + System.nanoTime();
        h.click("biubiu_btn_login_third_wx");
        // Gives the WeChat answer time to arrive before the welcome is checked.
        h.waitMs(500);
        assertWelcomedThenInGame("wx" + WXAPIFactory.replyCode);
    }

    @Test
    public void qqLoginOpensQQsSignIn() throws Exception {
        // The QQ answer that the sign-in will receive, with an openid and an access token.
        Tencent.reply = new JSONObject().put("openid", "q1").put("access_token", "t1");
        h.click("biubiu_btn_login_third_qq");
        assertEquals(ThridforQQActivity.class, h.top().getClass()); // it only logs that the sign-in completed
    }

    @Test
    public void refusedAndCancelledLogins() {
        h.click("biubiu_btn_login_third_sina");
        // Sends the sign-in page to the failed address that ThirdPartyLoginActivity keeps in its
        // static bundle.
        h.page(ThirdPartyLoginActivity.bundle.getString("failedUrl"));
        assertEquals(LoginActivity.class, h.top().getClass()); // the failure makes the adapter log in again
        h.click("biubiu_btn_login_third_wx"); // WeChat answers cancelled
        assertEquals(WXEntryActivity.class, h.top().getClass());
        // The toast carries the error code -2 after its text.
        assertEquals("获取失败!-2", ShadowToast.getTextOfLatestToast());
    }
}
