/*
 * Pays wares 1 through each third-party channel from the hub. Each test checks the pay type of the
 * order the server records, what the hub shows, and whether a result reaches the game's log. The
 * app or the WAP flow is chosen by whether the channel's package is installed. pay removes that
 * package through the shadow package manager when a test wants the WAP flow. start copies the
 * server's config so reset can write back the keys a test blanked. reset also restores the charge
 * error and the static result codes of the Alipay and Tenpay app classes.
 */
package com.fentenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alipay.android.app.AlipayApp;
import com.fentenix.example.PayExampleActivity;
import com.fentenix.pay.mobile.iapppaysecservice.http.HttpRequester;
import com.teldanex.proxy.dev.Harness;
import com.tenpay.android.service.TenpayServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standins.FentenixPayServer;
import standins.StandIns;

/** The channels from the example host: Alipay app (1) and WAP (20), Tenpay app (9) and WAP (21). */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
	private Harness h;
	private FentenixPayServer server;
	private Map<String, String> config;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		server = StandIns.fentenixPay;
		// A copy is taken because the tests change server.config in place.
		config = new LinkedHashMap<>(server.config);
		h = new Harness();
		h.launch(PayExampleActivity.class);
	}

	@After
	public void reset() {
		server.config.putAll(config);
		server.chargeError = 0;
		// These statics decide what the Alipay and Tenpay app classes report. They are put back to
		// the values every test starts from.
		AlipayApp.resultStatus = "6001";
		TenpayServiceHelper.statusCode = "66200003";
	}

	private String log() {
		return ((TextView) h.need("fentenix_log")).getText().toString();
	}

	/** Pays wares 1 (6.00) with the channel; without its app on the device the hub offers the WAP pay. */
	private FentenixPayServer.Order pay(String channel, String app) {
		if (app != null)
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(app);
		h.click("fentenix_pay");
		h.click(channel);
		// The server's last order is the one this channel click created.
		return server.lastOrder();
	}

	private void assertHubStays() {
		assertTrue(h.screen(), h.screen().contains("收银台"));
		// The hub is still open and no result has been sent to the game.
		assertTrue(log(), !log().contains("onPayResult"));
	}

	@Test
	public void alipayAppUnpaidKeepsTheHub() {
		FentenixPayServer.Order order = pay("支付宝", null);
		// The Alipay app gives pay type 1, and 6.00 is an amount of 600.
		assertEquals(1, order.payType);
		assertEquals(600, order.amount);
		assertHubStays();
	}

	@Test
	public void alipayAppPaidIsDecidedByTheServer() throws Exception {
		// A 9000 from the Alipay app does not end the pay by itself. The hub stays until the
		// server marks the order paid, and then the polling delivers a signed 1001.
		AlipayApp.resultStatus = "9000";
		FentenixPayServer.Order order = pay("支付宝", null);
		assertHubStays();
		server.setPaid(order.id);
		h.waitMs(3000);
		Matcher m = Pattern.compile("onPayResult: 1001 sign (\\S+) info 300001&1&(EX\\d+)\n$").matcher(log());
		assertTrue(log(), m.find());
		assertEquals(m.group(2) + "&1001", FentenixPayServer.openResult(m.group(1)));
	}

	@Test
	public void alipayAppPaidWithABadSignatureIsNotPaid() {
		AlipayApp.resultStatus = "9000";
		// With the config's Alipay public key blank, the app's paid result fails verification. The
		// hub shows the failure and stays unpaid.
		server.config.put("ali_alipay_public", "");
		pay("支付宝", null);
		h.need("支付结果验签失败，请联系客服。");
		h.click("确定");
		assertHubStays();
	}

	@Test
	public void chargeWithNoNetworkKeepsTheHubAnErrorAnswerFails1002() {
		h.click("fentenix_pay");
		// Port 1 on the loopback address refuses the connection, so both channels show the network
		// error and keep the hub. The base URL is restored before the next step.
		HttpRequester.baseUrl = "http://127.0.0.1:1/";
		for (String channel : new String[] { "支付宝", "财付通" }) {
			h.click(channel);
			h.need("网络连接失败，请检查网络！");
			h.click("确定");
			assertHubStays();
		}
		HttpRequester.baseUrl = server.url();
		// Unlike a network failure, a charge error answer from the server ends the pay with 1002.
		server.chargeError = 301;
		h.click("支付宝");
		h.need("该支付渠道暂不可用");
		h.click("确定");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
	}

	@Test
	public void alipayWapUnpaidPageKeepsTheHub() {
		FentenixPayServer.Order order = pay("支付宝", "com.alipay.android.app");
		assertEquals(20, order.payType);
		// When the WAP page closes without a paid result, the web view is gone but the hub and the
		// pay remain.
		h.page(null);
		assertHubStays();
		assertTrue(h.screen(), !h.screen().contains("WebView"));
	}

	@Test
	public void wapBackAsksThenCancelFails1002() {
		pay("支付宝", "com.alipay.android.app");
		// Back on a WAP page asks for confirmation, and cancelling ends the pay with 1002. This
		// happens first for Alipay, then for Tenpay, so the log ends with two 1002 lines.
		h.back();
		h.need("亲，您已取消支付！");
		h.click("取消支付");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
		pay("财付通", "com.tenpay.android.service");
		h.back();
		h.click("取消支付");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002.*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
	}

	@Test
	public void alipayWapWithoutItsSettingsFails1002() {
		// With the WAP partner setting blank, the WAP pay fails with a system error and 1002.
		server.config.put("ali_wappartner", "");
		pay("支付宝", "com.alipay.android.app");
		h.need("系统现在异常，请再重新登录。");
		h.click("确定");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
	}

	@Test
	public void tenpayAppUnpaidKeepsTheHubAnErrorIsShown() {
		assertEquals(9, pay("财付通", null).payType);
		assertHubStays();
		// Another Tenpay status code is shown as an error naming the order's token, and the hub
		// stays.
		TenpayServiceHelper.statusCode = "66200001";
		h.click("财付通");
		h.need("token TOKEN" + server.lastOrder().id);
		h.click("确定");
		assertHubStays();
	}

	@Test
	public void tenpayWapUnpaidPageFails1002() {
		assertEquals(21, pay("财付通", "com.tenpay.android.service").payType);
		// Unlike the Alipay WAP page, an unpaid Tenpay WAP page ends the pay with 1002.
		h.page(null);
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
	}

	@Test
	public void tenpayWithoutItsMerchantStops() {
		// With the merchant id blank, the Tenpay pay stops with a data error and the hub stays.
		server.config.put("bargainor_id", "");
		pay("财付通", null);
		h.need("财付通商户数据有误，暂不能使用财付通支付。");
		h.click("确定");
		assertHubStays();
	}
}
