/*
 * Robolectric tests that drive PayExampleActivity's pay buttons through the Harness. Each test
 * starts a fresh CaldetraPayServer, points the example's static requestUrl and certificate name at
 * it, then clicks through the screens. The server's paid flag decides whether a pay attempt is
 * unfinished or succeeds, and its card store backs the bind and unbind checks.
 */
package cn.caldetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.caldetra.example.PayExampleActivity;
import cn.caldetra.ui.BankCardInfoActivity;
import cn.caldetra.ui.GameRechargeCardActivity;

import com.teldanex.proxy.dev.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standins.CaldetraPayServer;

/** The pay library's jobs, driven through its example host against the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaldetraTest {
	private static final String USER = PayExampleActivity.USER_CODE;
	private CaldetraPayServer server;
	private final Harness h = new Harness();

	@Before
	public void start() throws Exception {
		// The static fields are set before the launch, so they are in place when the activity
		// runs.
		server = new CaldetraPayServer();
		PayExampleActivity.requestUrl = server.url();
		PayExampleActivity.certificateFileName = CaldetraPayServer.CERTIFICATE;
		h.launch(PayExampleActivity.class);
	}

	@After
	public void stop() {
		// Stops the server that each test started.
		server.stop();
	}

	private void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private void assertResult(String result) {
		// The failure message is the screen dump, shown when the flow has not returned to the
		// example activity.
		assertTrue(h.screen(), h.top() instanceof PayExampleActivity);
		h.need("pay_result: " + result);
	}

	/** Fetches the SMS code, enters it and pays: unpaid first (the server's answer), then paid. */
	private void smsAndPay() {
		h.click("btn_re_get");
		// lastCode is the code that the server issued for the btn_re_get request just made.
		h.type("et_verify_code_value", server.lastCode);
		h.click("btn_bind_and_pay");
		assertToast("支付未完成");
		// The server is set to report paid only after the first attempt, so both the unfinished
		// path and the success path run.
		server.paid = true;
		h.click("btn_bind_and_pay");
	}

	@Test
	public void newCardPay() {
		h.click("银行卡支付");
		assertTrue(h.top() instanceof BankCardInfoActivity);
		h.click("btn_next");
		assertToast("银行卡号不能为空");
		// A 19-digit number that the form rejects; the 16-digit one that follows is accepted.
		h.type("et_bank_card_num_value2", "6222020200112233445");
		h.click("btn_next");
		assertToast("请输入有效的银行卡号");
		h.type("et_bank_card_num_value2", "4380880000000007");
		h.click("btn_next");
		// credit card (BIN lookup): expiry and cvv2 are asked; with a password the holder data is checked
		h.click("btn_re_get");
		assertToast("信用卡有效期不能为空");
		h.type("et_dead_line", "1230");
		h.type("et_cvv2_num_value", "123");
		h.type("aj_pg_et", "888888");
		h.type("et_user_name_value", "张三");
		// An 18-digit ID ending in 1 is rejected; the same number ending in X is accepted.
		h.type("et_identify_num_value", "110105194912310021");
		h.type("et_phone_num_value", "13800138000");
		h.click("btn_re_get");
		assertToast("请输入有效的身份证号");
		h.type("et_identify_num_value", "11010519491231002X");
		h.click("cb_need_bind");
		smsAndPay();
		assertResult("success");
		// Ticking cb_need_bind is what stores the card, and the card is checked here by its
		// number.
		assertEquals("4380880000000007", server.cards(USER).get(0).get("cardNo"));
	}

	@Test
	public void savedCardPay() {
		server.addCard(USER, "1", "6222020200112233446", "13800138000");
		h.click("银行卡支付");
		h.click("btn_chose_card_drop");
		// The saved card is listed by its kind and its last four digits, 3446.
		h.click("银联-储蓄卡**3446");
		smsAndPay();
		assertResult("success");
	}

	@Test
	public void unbindSavedCard() {
		server.addCard(USER, "1", "6222020200112233446", "13800138000");
		h.click("银行卡支付");
		h.click("btn_chose_card_drop");
		h.click("ib_unbind_card");
		h.click("OK");
		assertToast("解绑成功");
		assertTrue(server.cards(USER).isEmpty());
	}

	@Test
	public void unionPay() {
		h.click("银联支付");
		assertResult("cancel");
	}

	@Test
	public void rechargeCardPay() {
		h.click("游戏充值卡支付");
		assertTrue(h.top() instanceof GameRechargeCardActivity);
		h.click("ib_xiala");
		// A face value of 30 fails as a mismatch with the order; 10 then passes the amount check.
		h.click("30");
		h.type("et_card_num", "302100095340100");
		h.type("et_card_pwd", "76345672");
		h.click("btn_recharge");
		assertToast("订单金额与充值卡面值不一致");
		h.click("ib_xiala");
		h.click("10");
		h.click("btn_recharge");
		assertToast("充值卡支付未完成");
		server.paid = true;
		h.click("btn_recharge");
		assertResult("success");
	}

	@Test
	public void choosePayWay() {
		h.click("选择支付方式");
		h.click("银联支付");
		assertResult("cancel");
	}

	@Test
	public void cancelPay() {
		h.click("银行卡支付");
		// Back asks for confirmation; OK then ends the payment as a cancel.
		h.back();
		assertTrue(h.top() instanceof BankCardInfoActivity);
		h.click("OK");
		assertResult("cancel");
	}

	@Test
	public void serverDown() {
		// With the server down, the recharge screen never opens and a no-network toast shows.
		server.stop();
		h.click("游戏充值卡支付");
		assertToast("无可用网络");
		assertTrue(h.top() instanceof PayExampleActivity);
	}
}
