/*
 * Exercises the account centre reached from the landscape pay hub through its user-centre button.
 * The accounts, orders and charge lists come from the pay server in StandIns. The server keeps
 * balances in the same units as order amounts, and ten units make one coin on screen. For example,
 * 5000 shows as 500 and a 10 yuan recharge is an order of 1000. reset puts U0 back to 5000, sets
 * every other account to 0 and clears the charge list error, because the server's state is shared
 * across tests.
 */
package com.fentenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenix.example.PayExampleActivity;
import com.teldanex.proxy.dev.Harness;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standins.FentenixPayServer;
import standins.StandIns;

/** The account centre (landscape hub's user-centre button): the account, wallet recharge, service centre, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    private final Harness h = new Harness();
    private FentenixPayServer server;

    @Before
    public void start() throws Exception {
        StandIns.startAll();
        server = StandIns.fentenixPay;
        h.launch(PayExampleActivity.class);
        // The user-centre button is on the landscape hub, so every test starts there.
        h.click("fentenix_landscape");
    }

    @After
    public void reset() {
        PayActivity.payResult = "cancel";
        server.chargeListError = 0;
        // U0 is the account whose 5000 balance the tests expect. Any balance a test gave another
        // account is cleared.
        for (FentenixPayServer.Account a : server.accounts.values())
            a.balance = a.id.equals("U0") ? 5000 : 0;
    }

    private void login() {
        h.type("aiapy_name_et", "player01");
        h.type("aiapy_password_et", "pass1234");
        h.click("登录");
    }

    /** The hub of a pay of 6.00, then its user-centre button. */
    private void centre() {
        h.click("fentenix_pay");
        h.click("iv_user_center");
        // Asserting the centre's title here makes each caller fail early when the centre did not
        // open.
        h.need("账户中心");
    }

    private String text(String id) {
        return ((TextView) h.need(id)).getText().toString();
    }

    @Test
    public void activeAccountShowsItsNameAndBalanceInTheUnit() {
        h.click("fentenix_login");
        login();
        centre();
        // The name keeps its first three and last three characters around the mask. The server's
        // 5000 shows as 500 coins.
        assertEquals("pla***r01", text("tv_name_aipay"));
        assertEquals("500", text("tv_balance_aipay"));
        assertEquals("币", text("tv_unit_aipay"));
        // An active account gets no register panel.
        assertNull(h.find("rl_register_aipay"));
    }

    @Test
    public void inactiveAccountGetsTheRegisterPanelWhoseLoginFillsIt() {
        centre();
        // Without a login the account is inactive, so the register panel replaces the info panel.
        assertNull(h.find("rl_account_info_aipay"));
        h.need("注册账户，享受更多服务");
        h.click("tv_register_aipay");
        // Backing out of the login dialog cancels it with a toast and leaves the register panel,
        // so the second login still works.
        h.back();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        h.need("注册账户，享受更多服务");
        h.click("tv_register_aipay");
        login();
        assertNull(h.find("rl_register_aipay"));
        assertEquals("pla***r01", text("tv_name_aipay"));
        assertEquals("500", text("tv_balance_aipay"));
    }

    @Test
    public void inactiveAccountWithABalanceRegistersToKeepIt() {
        centre();
        // The centre is left and opened again so that the balance given below to inactive accounts
        // is fetched anew.
        h.back();
        h.back();
        h.click("确定");
        for (FentenixPayServer.Account a : server.accounts.values())
            if (!a.active)
                a.balance = 1000;
        centre();
        // The server's 1000 shows as 100 coins. Registering keeps it on the new account, as the
        // 100 below checks.
        h.need("您的账户有余额100币，注册后可保留");
        h.click("tv_register_aipay");
        h.type("aiapy_name_et", "player02");
        h.type("aiapy_password_et", "pass5678");
        h.click("aipay_protol_cb");
        h.click("注册");
        assertNull(h.screen(), h.find("rl_register_aipay"));
        assertEquals("pla***r02", text("tv_name_aipay"));
        assertEquals("100", text("tv_balance_aipay"));
    }

    @Test
    public void rechargeWithAPresetThenATypedAmountRefreshesTheBalance() {
        h.click("fentenix_login");
        login();
        centre();
        h.click("tv_charge_aipay");
        // The charge page replaces the account page, so its charge button is gone.
        assertNull(h.find("tv_charge_aipay"));
        // the server's 8 channels: Alipay and Tenpay each once (app or WAP)
        assertEquals(6, ((ListView) h.need("ll_paytype_aipay")).getAdapter().getCount());
        h.click("银联支付");
        // The 10 yuan preset predicts 100.0 coins and orders 1000. The typed 20 predicts 200.0 and
        // orders 2000.
        h.click("10元");
        assertEquals("预计到账100.0", text("tv_predict_value"));
        h.click("btn_submit");
        FentenixPayServer.Order first = server.lastOrder();
        assertEquals(22, first.payType);
        assertEquals(1000, first.amount);
        h.type("et_other_value", "20");
        assertEquals("预计到账200.0", text("tv_predict_value"));
        // Only the second submit succeeds in the UnionPay activity. After the server marks that
        // order paid, the polling shows the success toast.
        PayActivity.payResult = "success";
        h.click("btn_submit");
        FentenixPayServer.Order order = server.lastOrder();
        assertEquals(2000, order.amount);
        server.setPaid(order.id);
        h.waitMs(3000);
        assertEquals("充值成功!", ShadowToast.getTextOfLatestToast());
        h.back();
        h.back();
        // Backing out twice returns to the account page, which shows 5000 + 2000 = 7000 as 700.
        assertEquals("700", text("tv_balance_aipay"));
    }

    @Test
    public void rechargeUnderTheMinimumAsksAgain() {
        centre();
        h.click("tv_charge_aipay");
        h.click("银联支付");
        int orders = server.orders.size();
        // For bank cards, 3 is under the 10 yuan minimum and an empty field is not an amount.
        // Neither creates an order, as the unchanged count shows.
        h.type("et_other_value", "3");
        h.click("btn_submit");
        assertEquals("银行卡最小充值金额为10元，请重新输入", ShadowToast.getTextOfLatestToast());
        h.click("btn_clear");
        h.click("btn_submit");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void walletShortOfMoreThanTheLargestPhoneCardLeavesPhoneCardsOut() {
        // 20000 is more than the wallet holds. Its charge page keeps game cards but drops phone
        // cards, since the shortfall exceeds the largest phone card.
        h.type("fentenix_price", "20000");
        h.click("fentenix_pay");
        h.click("爱贝余额");
        h.click("b_positive_button");
        h.need("快捷支付");
        assertNull(h.find("话费充值卡"));
        h.need("游戏点卡");
    }

    @Test
    public void walletShortRechargesOnItsChargeListAndBackShowsTheHubWithTheBalance() {
        h.click("fentenix_login");
        login();
        h.type("fentenix_price", "60000");
        h.click("fentenix_pay");
        h.click("更多支付方式"); // player01's bound card comes first
        h.click("爱贝余额");
        h.click("b_positive_button");
        h.click("银联支付");
        // 600 yuan is 60000 units, so the balance becomes 5000 + 60000 = 65000, shown as 6500.
        // Back returns to the hub rather than the centre.
        h.type("et_other_value", "600");
        PayActivity.payResult = "success";
        h.click("btn_submit");
        server.setPaid(server.lastOrder().id);
        h.waitMs(3000);
        h.back();
        h.need("收银台");
        assertEquals("6500", text("tv_balance_aipay"));
    }

    @Test
    public void chargeListErrorToastsAndStaysOnTheAccount() {
        // A non-zero chargeListError makes the charge list request fail. The account page stays,
        // and no pay type list opens.
        server.chargeListError = 500;
        centre();
        h.click("tv_charge_aipay");
        assertEquals("获取充值列表失败，请重试!", ShadowToast.getTextOfLatestToast());
        h.need("账户中心");
        assertNull(h.find("ll_paytype_aipay"));
    }

    @Test
    public void serviceCentreShowsThePhoneAndOpensAndClosesAnAnswer() {
        centre();
        h.click("服务中心");
        assertEquals("400-000-0000", text("tv_phone_aipay"));
        String answer = "支付成功后即时到账，如未到账请联系客服。";
        assertNull(h.find(answer));
        // Each question toggles its answer: the first click shows it and the second hides it.
        h.click("支付成功后多久到账？");
        h.need(answer);
        h.click("支付成功后多久到账？");
        assertNull(h.find(answer));
        // The left title button returns to the centre, just as back does on the about page.
        h.click("iv_leftbutton_aipay");
        h.need("账户中心");
    }

    @Test
    public void aboutShowsTheVersion() {
        centre();
        h.click("关于");
        // The version text must be visible, not just present in the layout.
        assertEquals(View.VISIBLE, h.need("版本 3.2.75").getVisibility());
        h.back();
        h.need("账户中心");
    }
}
