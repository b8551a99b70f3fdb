/*
 * Starts the program through LaunchActivity against the servers from StandIns, then drives the
 * login screens: account and password, registration by name or by phone code, guest login, the
 * stored-token login on the next start, the floating menu, and the two ways of logging out. The
 * game is always the bottom activity, and its private status TextView shows what Bridge.Listener
 * heard. The current user is read from the first UserNowBean row in the local database. A test can
 * call start again to simulate a second launch on the same device state.
 */
package com.bravinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bravinex.bean.UserNowBean;
import com.bravinex.ui.LoginActivity;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.ui.LoginNoticeActivity;
import com.bravinex.ui.QuickVisitInActivity;
import com.bravinex.ui.UserInfoActivity;
import com.sp.util.db.SQLiteEasyHelper;
import com.teldanex.proxy.LaunchActivity;
import com.teldanex.proxy.dev.Harness;
import com.zalvalio.randompvp.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standins.StandIns;

/** The program's start and its login jobs, from the game stand-in through the real screens, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * start replaces this, so after a restart every tap goes to the new launch's screens.
     */
    private Harness h;

    @Before
    public void setUp() throws Exception {
        StandIns.startAll();
        // Every test begins with the game launched and its first screen shown.
        start();
    }

    /** A start of the program. */
    private void start() {
        h = new Harness();
        h.launch(LaunchActivity.class);
    }

    private GameActivity game() {
        // The game is launched first, so it is the bottom entry in the activity list.
        return (GameActivity) h.activities().get(0);
    }

    /** What the game shows of Bridge.Listener's calls. */
    private String gameText() {
        // status is private, so it is read by reflection.
        return ((TextView) ReflectionHelpers.getField(game(), "status")).getText().toString();
    }

    private static UserNowBean current() throws Exception {
        // get(0) assumes at least one user row, which exists only after a login or registration.
        return SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null).get(0);
    }

    @Test
    public void startOpensTheGameAndTheLoginScreen() {
        assertTrue(h.activities().get(0) instanceof GameActivity);
        assertTrue(h.top() instanceof LoginActivity);
        // Starting the program already creates the local database.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("u9timegc01.db").exists());
        // The SDK's init listener logged its finish under this tag.
        assertTrue(ShadowLog.getLogsForTag("mBiuBiuInitListener.onFinished=>uuid=").size() > 0);
    }

    private void register(String name, String password) {
        h.click("biubiu_btn_login_register");
        h.click("btn_register_selnormal");
        h.type("et_register_account", name);
        h.type("et_register_password", password);
        h.click("btn_register_sure");
    }

    /** The game is on top and heard onLogin with the current user's uid and token; the floating menu shows. */
    private void assertLoggedIn() throws Exception {
        assertTrue(h.screen(), h.top() instanceof GameActivity);
        UserNowBean user = current();
        // The listener's JSON must hold uid and then token, adjacent and in that order, matching
        // the stored user.
        assertTrue(gameText(), gameText().contains("\"uid\":\"" + user.getUserId() + "\",\"token\":\"" + user.getToken() + "\""));
        // The floating menu is added only after a successful login.
        assertNotNull(h.find("layout_pop_menu"));
    }

    @Test
    public void accountLoginWithRememberOn() throws Exception {
        // Creates the account directly through HttpHelper so that the test starts on the login
        // screen.
        HttpHelper.getInstance().biuRegisterNormal(h.top(), "alice01", "secret1", json -> { });
        h.settle();
        // Only the password is filled, which triggers the empty-field toast.
        h.type("biubiu_et_login_password", "secret1");
        h.click("biubiu_btn_login");
        assertEquals("帐号或密码不能为空！", ShadowToast.getTextOfLatestToast());
        h.type("biubiu_et_Login_account", "alice01");
        h.type("biubiu_et_login_password", "wrong12");
        h.click("biubiu_btn_login");
        assertEquals("登录失败  密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(3, h.activities().size()); // the adapter's login listener retries: a new login screen on top
        h.type("biubiu_et_Login_account", "alice01");
        h.type("biubiu_et_login_password", "secret1");
        h.click("biubiu_btn_login");
        h.waitMs(2500); // the screen shows its welcome for 2 s
        h.back(); // the screen that failed stays below
        assertLoggedIn();
        // Remember is on unless the tick is pressed.
        assertTrue(current().isRemember());
    }

    @Test
    public void registerByName() throws Exception {
        register("carol01", "secret1");
        assertLoggedIn();
        assertEquals("carol01", current().getUserName());
    }

    @Test
    public void registerByPhoneWithTheServersCode() throws Exception {
        h.click("biubiu_btn_login_register");
        h.type("et_register_account", "13800000001");
        h.click("btn_register_check_code");
        // Reads from StandIns.sdk the code that the server sent to this number.
        h.type("et_register_check_code", StandIns.sdk.lastCode("13800000001"));
        h.type("et_register_password", "secret1");
        h.click("btn_register_sure");
        assertLoggedIn();
        // A phone registration stores the phone number as the user name.
        assertEquals("13800000001", current().getUserName());
    }

    @Test
    public void guestLogin() throws Exception {
        h.click("biubiu_btn_login_tourists");
        assertTrue(h.top() instanceof QuickVisitInActivity);
        h.click("btn_quick_in_sure");
        assertLoggedIn();
        // A guest login is flagged as an IMEI login on the stored user.
        assertTrue(current().isIMEILogin());
    }

    @Test
    public void nextStartLogsInWithTheStoredToken() throws Exception {
        register("dave01", "secret1");
        // Kept so that the next start can be shown to issue a different token.
        String token = current().getToken();
        h.back(); // the game exits
        start();
        // With a stored, remembered token, the next start shows the login notice instead of the
        // login screen.
        assertTrue(h.top() instanceof LoginNoticeActivity);
        h.waitMs(5000);
        assertLoggedIn();
        // The token-based login receives a new token from the server.
        assertTrue(!token.equals(current().getToken()));
    }

    /** An account that logged in with remember off keeps its token, and the next start asks for the password. */
    @Test
    public void nextStartWithRememberOffOpensTheLoginScreen() throws Exception {
        HttpHelper.getInstance().biuRegisterNormal(h.top(), "hank01", "secret1", json -> { });
        h.settle();
        h.click("btn_rember_agreement_check_ok");
        h.type("biubiu_et_Login_account", "hank01");
        h.type("biubiu_et_login_password", "secret1");
        h.click("biubiu_btn_login");
        h.waitMs(2500);
        assertLoggedIn();
        assertFalse(current().isRemember());
        h.back(); // the game exits
        start();
        // With remember off, the token alone does not log in, and the password is asked for.
        assertTrue(h.screen(), h.top() instanceof LoginActivity);
    }

    @Test
    public void floatingMenuOpensTheUserCentre() throws Exception {
        register("erin01", "secret1");
        h.click("layout_pop_menu");
        // Opening the menu shows its items, including the account switch.
        assertNotNull(h.find("切换账号"));
        h.click("个人中心");
        assertTrue(h.top() instanceof UserInfoActivity);
        assertEquals("erin01", ((TextView) h.find("biubiu_tx_user_info_account")).getText().toString());
    }

    @Test
    public void switchAccountLogsOut() throws Exception {
        register("fred01", "secret1");
        h.click("layout_pop_menu");
        h.click("切换账号");
        assertEquals("Game: logged out", gameText());
        assertNull(h.find("layout_pop_menu"));
        // Logging out keeps the user row but clears its token to an empty string.
        assertEquals("", current().getToken());
        assertTrue(h.top() instanceof LoginActivity);
    }

    @Test
    public void theGamesLogoutLogsOut() throws Exception {
        register("gina01", "secret1");
        h.click("Logout"); // Bridge.logout → Proxy.doLogout
        assertEquals("Game: logged out", gameText());
        // The floating menu goes away with the logout.
        assertNull(h.find("layout_pop_menu"));
        assertEquals("", current().getToken());
    }

    @Test
    public void backOnTheGameExits() {
        GameActivity game = game();
        h.back(); // the login screen closes
        // Back on the game itself is the game's exit, which finishes it.
        h.back();
        assertEquals("Game: exit", ((TextView) ReflectionHelpers.getField(game, "status")).getText().toString());
        assertTrue(game.isFinishing());
    }
}
