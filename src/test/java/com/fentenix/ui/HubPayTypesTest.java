/*
 * Covers the hub's pay types that use the pay server's orders and result queries: game and phone
 * cards, the coin wallet and bank fast pay. It also covers the result polling that follows a card
 * pay. Cards have no layout to click, so cardPay calls PayDispatcher.startPay directly. It passes
 * the account the pricing answer lists for the type and a PayResultListener2 bound to the top hub,
 * then lets the harness settle. start gives U0 a 5000 balance. reset clears the query error and
 * the register fee type, since the server outlives each test.
 */
package com.fentenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;

import com.fentenix.example.PayExampleActivity;
import com.fentenix.oneclickpay.CallWaitingActivity;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.plat.MyApplication;
import com.teldanex.proxy.dev.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standins.FentenixPayServer;
import standins.StandIns;

/** The hub's card, wallet and bank fast-pay types, the result query, success and cancel. */
@RunWith(RobolectricTestRunner.class)
public class HubPayTypesTest {
    private final Harness h = new Harness();
    private FentenixPayServer server;

    @Before
    public void start() throws Exception {
        StandIns.startAll();
        server = StandIns.fentenixPay;
        server.accounts.get("U0").balance = 5000;
        h.launch(PayExampleActivity.class);
    }

    @After
    public void reset() {
        server.queryError = 0;
        server.config.put("reg_fee_type", "");
    }

    private String log() {
        return ((TextView) h.need("fentenix_log")).getText().toString();
    }

    private void login() {
        h.click("fentenix_login");
        h.type("aiapy_name_et", "player01");
        h.type("aiapy_password_et", "pass1234");
        h.click("登录");
    }

    private void pay() {
        h.type("fentenix_wares", "1");
        h.type("fentenix_price", "600");
        h.click("fentenix_pay");
    }

    /** The hub's card pay with the card's arguments, as CardPayView would hand them on. */
    private void cardPay(int type, String... card) {
        PayAccount account = null;
        // Picks the pricing answer's account whose accountId equals the type. If none matches,
        // startPay receives null.
        for (PayAccount a : MyApplication.getInstance().mPricingMessageResponse.getAccounts())
            if (a.accountId == type)
                account = a;
        // The hub is the current page of the topmost pay content view, and its context is the
        // activity startPay needs.
        PayHubView hub = (PayHubView) PayContentView.showTop().currentPage.view;
        PayDispatcher.startPay((Activity) hub.context, false, type, MyApplication.getInstance().mPricingMessageResponse
                .getCurrentOrder(), account, 0, new PayResultListener2(hub, account), card);
        h.settle();
    }

    @Test
    public void cardsStopAtTheBlankLayoutTheirPayIsQueriedThenCancelled() {
        pay();
        // The card entry has no layout, so clicking it throws NotFoundException. The card tests
        // therefore go through cardPay.
        assertThrows(Resources.NotFoundException.class, () -> h.click("游戏点卡"));
        cardPay(8, "1234567890123456", "pwd1", "JUNNET"); // three arguments: nothing is sent
        // No charge request reaches the server, so its last order still has pay type 0.
        assertEquals(0, server.lastOrder().payType);
        cardPay(8, "1234567890123456", "", "JUNNET", "1000"); // refused: the pay fails
        h.need("充值卡卡号或密码不能为空");
        h.click("确定");
        assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
        // A new pay is started for the second card.
        h.click("fentenix_pay");
        cardPay(2, "13800001111222", "card-pwd", "SZX", "1000");
        FentenixPayServer.Order order = server.lastOrder();
        assertEquals(2, order.payType);
        // The server records the card as number and password joined by a colon.
        assertEquals("13800001111222:card-pwd", order.card);
        assertEquals(600, order.amount);
        h.waitMs(5000); // polled every 2 s, 3 more tries
        assertNull(h.find("暂未查到支付结果，是否继续查询？"));
        // Between 5 s and 7 s the last try of the first round fails, and the hub asks whether to
        // keep querying.
        h.waitMs(2000);
        h.click("确定"); // ask again: 3 more tries
        h.waitMs(7000);
        // Cancelling after the second round ends the pay with 1004.
        h.click("取消");
        assertTrue(log(), log().matches("(?s).*onPayResult: 1004 \\S+ \\S+ info 300001&1&EX\\d+\n"));
    }

    @Test
    public void queryRetryThenPaidEndsSigned() throws Exception {
        pay();
        cardPay(8, "1234567890123456", "pwd1", "JUNNET", "1000");
        // The 7 s wait spends the first round of tries. The order is paid before confirming, so
        // the next round finds it.
        h.waitMs(7000);
        server.setPaid(server.lastOrder().id);
        h.click("确定");
        Matcher m = Pattern.compile("onPayResult: 1001 sign (\\S+) info 300001&1&(EX\\d+)\n$").matcher(log());
        assertTrue(log(), m.find());
        assertEquals(m.group(2) + "&1001", FentenixPayServer.openResult(m.group(1)));
        assertTrue(server.commands.toString(), server.commands.contains(2)); // EndSession
    }

    @Test
    public void aRegisterFeeTypeLeadsToTheRegisterDialog() {
        // A register fee type in the config turns the paid result into the register dialog, and
        // nothing reaches the game yet.
        server.config.put("reg_fee_type", "3#2");
        pay();
        cardPay(8, "1234567890123456", "pwd1", "JUNNET", "1000");
        server.setPaid(server.lastOrder().id);
        h.waitMs(2000);
        h.need("aiapy_name_et");
        assertTrue(log(), !log().contains("onPayResult"));
    }

    @Test
    public void query317AndErrorsEndTheQuery() {
        pay();
        // Query error 317 closes the order with a toast, and 201 fails the query. Either way the
        // polling stops, the hub remains and the game gets no result.
        server.queryError = 317;
        cardPay(8, "1234567890123456", "pwd1", "JUNNET", "1000");
        assertEquals("订单已关闭", ShadowToast.getTextOfLatestToast());
        server.queryError = 201;
        cardPay(8, "1234567890123456", "pwd1", "JUNNET", "1000");
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        assertNull(h.find("正在查询支付结果，请稍候..."));
        h.need("收银台");
        assertTrue(log(), !log().contains("onPayResult"));
    }

    @Test
    public void walletWithEnoughBalancePaysAndComesFirstNextTime() {
        login();
        pay();
        h.click("爱贝币支付");
        // The 5000 balance shows as 500 coins and the 600 price as 60 coins.
        h.need("您的余额为500币，本次需支付60币，确认支付吗？");
        h.click("b_positive_button");
        assertEquals("支付成功，共支付6.00元。", ShadowToast.getTextOfLatestToast());
        assertTrue(log(), log().matches("(?s).*onPayResult: 1001 \\S+ \\S+ info 300001&1&EX\\d+\n"));
        // The server is left with 5000 - 600 = 4400.
        assertEquals(4400, server.accounts.get("U0").balance);
        h.type("fentenix_price", "60000"); // too little now: the wallet still comes first
        h.click("fentenix_pay");
        h.need("工商银行");
        // The wallet is listed before the bound card even though 60000 exceeds the balance,
        // because it was used for the last pay.
        assertTrue(h.screen(), h.screen().matches("(?s).*爱贝余额.*工商银行.*"));
    }

    @Test
    public void walletTooLittleOrServers106GoesToTheChargePage() {
        login();
        pay();
        // The balance is cut to 100 after login, so the wallet pay is answered as too little.
        // Accepting the recharge offer opens the AccountView charge page.
        server.accounts.get("U0").balance = 100;
        h.click("爱贝币支付");
        h.click("b_positive_button");
        h.need("余额不足，是否充值？");
        h.click("b_positive_button");
        assertTrue(h.screen(), PayContentView.showTop().currentPage.view instanceof AccountView);
    }

    @Test
    public void fastPayNewCardPaidAsksToRegister() {
        pay();
        h.click("快捷支付");
        FentenixPayServer.Order order = server.lastOrder();
        // Fast pay creates its order as soon as it is chosen, with pay type 15.
        assertEquals(15, order.payType);
        h.type("cardNoEditText", "6222020000001234");
        h.click("nextButton");
        h.type("ownerNameEditText", "张三");
        h.type("identifyNumber", "11010119900101123X");
        h.type("phoneNumber", "13800001111");
        h.click("getSmsCodeButton");
        // The SMS code is read from the fast-pay gateway, which keeps the last code it sent.
        h.type("smsCode", StandIns.fastPayGateway.lastSmsCode);
        h.click("payButton");
        assertTrue(h.screen(), h.top() instanceof CallWaitingActivity);
        // Setting the gateway status for FP plus the order id and then confirming in the waiting
        // activity leaves the order paid on the server.
        StandIns.fastPayGateway.setStatus("FP" + order.id, "O");
        h.click("confirm");
        assertTrue(server.orders.get(order.id).paid);
        h.type("aiapy_name_et", "newcard01"); // the register dialog: the new card asks for an account
        h.type("aiapy_password_et", "pass5678");
        h.click("aipay_protol_cb");
        h.click("注册");
        // Registering completes the pay with 1001.
        assertTrue(log(), log().matches("(?s).*onPayResult: 1001 \\S+ \\S+ info 300001&1&EX\\d+\n"));
    }

    @Test
    public void fastPaySavedCardSendsItsBindIdAndCancelAsks() {
        login();
        h.type("fentenix_price", "60000");
        h.click("fentenix_pay");
        h.click("工商银行");
        FentenixPayServer.Order order = server.lastOrder();
        // Choosing the saved card sends its bind id with the order.
        assertEquals("B0001", order.bindId);
        // Backing out of the card pay and confirming brings up the cancel dialog, whose cancel
        // ends the pay with 1002.
        h.back();
        h.click("确定");
        h.need("亲，您已取消支付！");
        h.click("取消支付");
        assertTrue(log(), log().matches("(?s).*onPayResult: 1002 \\S+ \\S+ info 300001&1&EX\\d+\n"));
    }
}
