/*
 * Drives the pay proxy end to end through the example host activity, with the pay server from
 * StandIns answering its requests. Each outcome is read from the fentenix_log view, where the host
 * appends every onPayResult it receives. The log patterns check the result code, the sign, and an
 * info string that ends in the typed wares and an EX order number. Each test starts all StandIns
 * and builds a new Harness. reset puts back the server's pricing error and the static UnionPay
 * result, so later tests see the defaults.
 */
package com.fentenix.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.fentenix.example.PayExampleActivity;
import com.fentenix.example.PayHostActivity;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.statistics2.Statistics;
import com.teldanex.proxy.dev.Harness;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standins.FentenixPayServer;
import standins.StandIns;

/** PayProxy's jobs from the example host: init, pricing's answers, UnionPay to the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class PayProxyTest {
	private Harness h;
	private FentenixPayServer server;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		server = StandIns.fentenixPay;
		h = new Harness();
	}

	@After
	public void reset() {
		// The server and PayActivity.payResult outlive a single test, so both are set back here.
		server.pricingError = 0;
		PayActivity.payResult = "cancel";
	}

	private String log() {
		// Each result is one line ending in a newline, so the patterns below match the last line
		// at the end of the text.
		return ((TextView) h.need("fentenix_log")).getText().toString();
	}

	private void pay(String wares) {
		h.launch(PayExampleActivity.class);
		h.type("fentenix_wares", wares);
		h.click("fentenix_pay");
	}

	@Test
	public void initStartsStatisticsWithTheChannel() throws Exception {
		// The channel id is read from the app-private file acid, so the file is written before the
		// host runs init. Statistics then receives the channel joined to 300001 by a bar.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("acid", Context.MODE_PRIVATE)) {
			out.write("C0042".getBytes("UTF-8"));
		}
		h.launch(PayExampleActivity.class);
		assertTrue(String.valueOf(Statistics.userInfoProvider), String.valueOf(Statistics.userInfoProvider).contains("C0042|300001"));
		assertEquals(1, SDKApi.mScreenType);
	}

	@Test
	public void startpayBeforeInitEndsTheHostWithNoResult() {
		h.launch(new Intent(RuntimeEnvironment.getApplication(), PayHostActivity.class).putExtra("wares", "1")
				.putExtra("price", "600"));
		assertNull(h.top());
	}

	@Test
	public void pricingWithNoTransIdAsksOnceThenPays1001() {
		// Wares 2 is priced with no transaction id, so the hub shows a free-trial notice. That
		// notice is dismissed for good, and confirming reports 1001. The second pay then reports
		// 1001 with no dialog to click.
		pay("2");
		assertTrue(h.screen(), h.screen().contains("您还可以免费试用3次"));
		h.click("知道了，不再提示");
		h.click("确定");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1001 \\S+ \\S+ info 300001&2&EX\\d+\n"));
		h.click("fentenix_pay");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1001.*startpay.*onPayResult: 1001 \\S+ \\S+ info 300001&2&EX\\d+\n"));
	}

	@Test
	public void pricingErrorShowsTheServersMessageThen1002() {
		// A pricing error code from the server shows the server's message. Confirming ends the pay
		// with 1002 and an empty sign, hence the two spaces in the pattern.
		server.pricingError = 301;
		pay("1");
		assertTrue(h.screen(), h.screen().contains("商品价格有误，请联系开发者"));
		h.click("确定");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 sign  info 300001&1&EX\\d+\n"));
	}

	@Test
	public void noNetworkToastsThen1002() {
		h.launch(PayExampleActivity.class);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the pay is refused with a toast, and 1002 follows.
		shadowOf(cm).setActiveNetworkInfo(null);
		h.click("fentenix_pay");
		assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络"));
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 sign  info 300001&1&EX\\d+\n"));
	}

	@Test
	public void unionPayPaidReachesTheGameSigned() throws Exception {
		PayActivity.payResult = "success";
		pay("1");
		h.click("银联支付");
		// Choosing UnionPay for wares 1 makes an order with pay type 22 and an amount of 600.
		FentenixPayServer.Order order = server.lastOrder();
		assertEquals(22, order.payType);
		assertEquals(600, order.amount);
		assertTrue(h.screen(), h.screen().contains("收银台"));
		// Once the order is marked paid, the result polling finds it within the 3 s wait.
		// openResult turns the sign back into the order number followed by &1001.
		server.setPaid(order.id);
		h.waitMs(3000);
		Matcher m = Pattern.compile("onPayResult: 1001 sign (\\S+) info 300001&1&(EX\\d+)\n$").matcher(log());
		assertTrue(log(), m.find());
		assertEquals(m.group(2) + "&1001", FentenixPayServer.openResult(m.group(1)));
	}

	@Test
	public void unionPayCancelledKeepsTheHub() {
		// payResult keeps its default of cancel, so returning from UnionPay leaves the hub open
		// and sends nothing to the game.
		pay("1");
		h.click("银联支付");
		assertEquals(22, server.lastOrder().payType);
		assertTrue(h.screen(), h.screen().contains("收银台"));
		assertTrue(log(), !log().contains("onPayResult"));
	}

	@Test
	public void unionPayAnsweredButUnpaidAsksThenCancels() {
		PayActivity.payResult = "success";
		pay("1");
		h.click("银联支付");
		// UnionPay reports success, but the server never marks the order paid. After the polling
		// the hub asks whether to keep querying, and cancel gives 1004.
		h.waitMs(8000);
		assertTrue(h.screen(), h.screen().contains("暂未查到支付结果，是否继续查询？"));
		h.click("取消");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1004 \\S+ \\S+ info 300001&1&EX\\d+\n"));
	}

	@Test
	public void unionPayFailedEndsThePay1002() {
		// A fail result from UnionPay ends the pay at once with 1002.
		PayActivity.payResult = "fail";
		pay("1");
		h.click("银联支付");
		assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
	}
}
