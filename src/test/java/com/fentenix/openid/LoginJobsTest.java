/*
 * Drives the passport jobs of PayExampleActivity against the servers StandIns.startAll() brings
 * up. Results are read from the fentenix_log view, IpayAccountApi and the server's command list.
 * logins() lets a test prove that a step sent no login command. The pre-login tests set the static
 * PrefetchState.state by hand to put a pay into each branch: done, failed, still running, or
 * running past a minute. Server accounts persist across tests, so balances are read from the
 * server rather than assumed.
 */
package com.fentenix.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.fentenix.example.PayExampleActivity;
import com.fentenix.example.PayHostActivity;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.prefetch.PrefetchState;
import com.fentenix.plat.MyApplication;
import com.fentenix.plat.PayProxy;
import com.teldanex.proxy.dev.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standins.FentenixPayServer;
import standins.StandIns;

/** The passport jobs from the example host: the login and register dialogs, pre-login, the end of a pay. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private final Harness h = new Harness();
	private FentenixPayServer server;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		server = StandIns.fentenixPay;
		h.launch(PayExampleActivity.class);
	}

	private String log() {
		return ((TextView) h.need("fentenix_log")).getText().toString();
	}

	/** How many logins (UserAuth, UserRegister) the server has had. */
	private int logins() {
		return Collections.frequency(server.commands, 257) + Collections.frequency(server.commands, 258);
	}

	private void login(String name, String password) {
		h.type("aiapy_name_et", name);
		h.type("aiapy_password_et", password);
		h.click("登录");
	}

	@Test
	public void loginUiLogsInAndTheNextScreenHasTheSavedPassword() {
		h.click("fentenix_login");
		// The log line must end with code 0 and the balance the server holds for U0.
		login("player01", "pass1234");
		int balance = server.accounts.get("U0").balance; // 5000 unless another test paid from it
		assertTrue(log(), log().endsWith("loginUI: 0  balance " + balance + "\n"));
		IpayAccountApi api = IpayAccountApi.getInstance();
		assertEquals("U0 player01 " + balance + " true", api.mUserID + " " + api.mUserName + " " + api.mBalance + " " + api.mIsActive);
		h.click("fentenix_login");
		assertEquals("player01", ((TextView) h.need("aiapy_name_et")).getText().toString());
		assertEquals("************", ((TextView) h.need("aiapy_password_et")).getText().toString());
		// The second login sends the saved certificate in place of the masked password and logs
		// the same line again.
		h.click("登录"); // with the saved certificate
		assertTrue(log(), log().endsWith("loginUI: 0  balance " + balance + "\nloginUI: 0  balance " + balance + "\n"));
		h.click("fentenix_login");
		// Changing the name clears the password field, so the saved password is offered only for
		// its own name.
		h.type("aiapy_name_et", "player02"); // another name drops the saved password
		assertEquals("", ((TextView) h.need("aiapy_password_et")).getText().toString());
	}

	@Test
	public void loginUiRefusesAShortNameAWrongPasswordAndNoNetworkThenBackCancels() {
		h.click("fentenix_login");
		int before = logins();
		// A four-letter name is refused locally: the toast shows and logins() is unchanged.
		login("play", "pass1234");
		assertEquals("用户名或密码至少6位，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(before, logins());
		login("player01", "wrong999");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// After a wrong password, the login dialog stays open and nothing is logged.
		h.need("星河登录");
		assertFalse(log(), log().contains("loginUI"));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no network, the login is refused before any command is sent, so the server's
		// command count stays the same.
		shadowOf(cm).setActiveNetworkInfo(null);
		int sent = server.commands.size();
		login("player01", "pass1234");
		assertEquals("网络连接失败，请检查网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.commands.size());
		shadowOf(cm).setActiveNetworkInfo(network);
		h.back();
		// Backing out of the login dialog reports code 2 with balance 0 to the host.
		assertTrue(log(), log().endsWith("loginUI: 2  balance 0\n"));
	}

	@Test
	public void registerNeedsTheAgreementThenLogsInTheNewAccount() {
		// The name gets a number from nanoTime so that it is new on each run, since accounts
		// persist on the server.
		String name = "new" + System.nanoTime() % 1000000;
		h.click("fentenix_login");
		h.click("b_negative_button");
		h.need("星河注册");
		h.click("取消"); // back to the login dialog
		h.need("星河登录");
		h.click("b_negative_button");
		h.type("aiapy_name_et", name);
		h.type("aiapy_password_et", "secret99");
		TextView password = (TextView) h.need("aiapy_password_et");
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		h.click("显示密码");
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		int before = logins();
		// Registering without accepting the agreement is refused locally and sends no login
		// command.
		h.click("注册");
		assertEquals("您尚未接受服务协议", ShadowToast.getTextOfLatestToast());
		assertEquals(before, logins());
		h.click("《服务协议》");
		assertTrue(h.screen(), h.screen().contains("继续注册即表示您已阅读并同意本协议"));
		// Back leaves the agreement text and returns to the register form, where 同意 accepts the
		// agreement.
		h.back();
		h.click("同意");
		h.click("注册");
		assertTrue(log(), log().endsWith("loginUI: 0  balance 0\n"));
		assertEquals(name, IpayAccountApi.getInstance().mUserName);
		h.click("fentenix_login");
		assertEquals(name, ((TextView) h.need("aiapy_name_et")).getText().toString());
	}

	@Test
	public void preLoginThenPayOpensTheHubWithoutASecondLogin() {
		h.click("fentenix_prelogin");
		// A finished pre-login leaves SUCCESS. The pay uses it without another login and resets
		// the state to OFF.
		assertEquals(PrefetchState.State.SUCCESS, PrefetchState.state);
		int before = logins();
		h.click("fentenix_pay");
		assertTrue(h.screen(), h.top() instanceof PayHostActivity && h.screen().contains("收银台"));
		assertEquals(before, logins());
		assertEquals(PrefetchState.State.OFF, PrefetchState.state);
	}

	@Test
	public void payWaitsForAPreLoginUnderWay() {
		int before = logins();
		// The pre-login is started directly, so the pay is clicked while it is still under way.
		// The pay shows loading until the pre-login ends, which adds exactly one login.
		PayProxy.preGettingData(h.top());
		h.click("fentenix_pay");
		assertTrue(h.screen(), h.screen().contains("加载中，请稍候..."));
		h.waitMs(1500);
		assertTrue(h.screen(), h.screen().contains("收银台"));
		assertEquals(before + 1, logins());
	}

	@Test
	public void payLogsInItselfAfterAFailedOrOverlongPreLogin() {
		PrefetchState.state = PrefetchState.State.FAIL;
		h.click("fentenix_pay");
		assertTrue(h.screen(), h.screen().contains("收银台"));
		h.back();
		h.click("确定");
		// DEALING changes to FAIL during the wait, and within 1.5 s the pay notices and logs in by
		// itself.
		PrefetchState.state = PrefetchState.State.DEALING; // fails while the pay waits
		h.click("fentenix_pay");
		assertTrue(h.screen(), h.screen().contains("加载中，请稍候..."));
		PrefetchState.state = PrefetchState.State.FAIL;
		h.waitMs(1500);
		assertTrue(h.screen(), h.screen().contains("收银台"));
		h.back();
		h.click("确定");
		PrefetchState.state = PrefetchState.State.DEALING; // never ends: the pay gives up waiting after a minute
		h.click("fentenix_pay");
		// After 60 s the pay is still waiting; 2 s later it has given up and opened the hub.
		h.waitMs(60000);
		assertTrue(h.screen(), h.screen().contains("加载中，请稍候..."));
		h.waitMs(2000);
		assertTrue(h.screen(), h.screen().contains("收银台"));
	}

	@Test
	public void theEndOfAPayEndsTheSessionAndDropsItsData() {
		// Two wares end with result 1001 and EndSession, command 2, as the last command. The
		// pricing response and the random key are then cleared.
		h.type("fentenix_wares", "2");
		h.click("fentenix_pay");
		h.click("确定");
		assertTrue(log(), log().contains("onPayResult: 1001 "));
		assertEquals(Integer.valueOf(2), server.commands.get(server.commands.size() - 1)); // EndSession
		assertNull(MyApplication.getInstance().mPricingMessageResponse);
		assertNull(OpenIdManager.getInstance().getRANDOM_KEY());
		// a pay that ends before its keys (no EndSession) leaves no session behind: the next login opens one
		h.type("fentenix_wares", "9");
		h.click("fentenix_pay");
		h.click("确定");
		// Nine wares end before a session token exists, so TOKEN_ID stays empty, and the following
		// login must still succeed.
		assertEquals("", OpenIdManager.getInstance().getTOKEN_ID());
		h.click("fentenix_login");
		login("player01", "pass1234");
		assertTrue(log(), log().endsWith("loginUI: 0  balance " + server.accounts.get("U0").balance + "\n"));
	}
}
