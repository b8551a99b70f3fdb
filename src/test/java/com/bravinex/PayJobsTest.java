package com.bravinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.ui.LoginNoticeActivity;
import com.bravinex.ui.RechargeChannelActivity;
import com.sp.util.db.SQLiteEasyHelper;
import com.teldanex.proxy.LaunchActivity;
import com.teldanex.proxy.classs.Bridge;
import com.teldanex.proxy.classs.PayInfo;
import com.teldanex.proxy.classs.RoleInfo;
import com.teldanex.proxy.dev.Harness;
import com.zalvalio.randompvp.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

/** Pay: the game's pay button through the order server, the recharge screens and the pay page, to the pay listener. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private final Harness h = new Harness();

    @Before
    public void logInAsGuest() throws Exception {
        StandIns.startAll();
        h.launch(LaunchActivity.class);
        if (h.top() instanceof LoginNoticeActivity) // a user stored by an earlier test: switch account
            h.click("切换账号");
        h.click("游客登录");
        h.click("btn_quick_in_sure");
        h.click("Pay 6.00");
        assertTrue(h.screen(), h.screen().contains("商品：60 gems"));
        h.click("biubiu_recharge_btn");
        assertEquals(RechargeChannelActivity.class, h.top().getClass());
    }

    @After // the app's database stays open across tests (SQLiteEasyHelper's static connection): leave it empty
    public void uninstall() throws Exception {
        SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
        SQLiteEasyHelper.getInstance().deleteEDB(UserBean.class, null, null);
    }

    @Test
    @Config(qualifiers = "de-rDE") // a comma-decimal locale: the order's amount goes as 6.00 still
    public void aPaidOrderGoesToTheCallbackAddress() {
        StandIns.sdk.setPaid(StandIns.sdk.lastOrder());
        h.page(null);
        assertEquals(GameActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("Game: paid"));
    }

    @Test
    public void unpaidOrdersAndBadPayParamsFail() {
        h.page(null); // the stand-in answers unpaid: the page goes to the merchant address
        assertEquals(GameActivity.class, h.top().getClass());
        assertTrue(h.screen(), h.screen().contains("Game: not paid"));

        RoleInfo role = new RoleInfo();
        role.setServerID("1");
        role.setSdkUID("10001");
        PayInfo pay = new PayInfo();
        pay.setAmount(6.0);
        pay.setCpOrder("cp1");
        pay.setExtension("x");
        Bridge.pay(h.top(), role, pay); // no product: the order server refuses, and the game hears nothing
        h.settle();
        assertEquals(GameActivity.class, h.top().getClass());
        pay.setProductID("gems60"); // no name: PayParamsBean.paramsCheck fails
        Bridge.pay(h.top(), role, pay);
        h.settle();
        assertEquals(GameActivity.class, h.top().getClass());
        assertEquals("支付参数有误!无法支付!", ShadowToast.getTextOfLatestToast());
    }
}
