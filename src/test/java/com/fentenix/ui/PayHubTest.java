/*
 * Drives the example pay screen through Harness to test the pay hub. Each test launches
 * PayExampleActivity in a freshly reset process, enters wares and a price, and taps pay. It then
 * reads the PayHostActivity hub's views by id name or text, or checks the result that the example
 * logs back.
 */
package com.fentenix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fentenix.example.PayExampleActivity;
import com.fentenix.example.PayHostActivity;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.teldanex.proxy.dev.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.StandIns;

/** The pay hub's jobs (pay, leaving), through the example host; pricing's other answers are PayProxyTest's. */
@RunWith(RobolectricTestRunner.class)
public class PayHubTest {
    /**
     * Constructing the Harness resets the app's static state through newProcess, so each test
     * instance starts as a new process would.
     */
    private final Harness h = new Harness();

    @Before
    public void start() throws Exception {
        // The order matters here: StandIns.startAll runs before launch, so everything the example
        // activity does on start already meets them.
        StandIns.startAll();
        h.launch(PayExampleActivity.class);
    }

    /**
     * Each type and click settles before returning. The fixed price "600" is the one the hub later
     * shows as "6.00".
     */
    private void pay(String wares) {
        h.type("fentenix_wares", wares);
        h.type("fentenix_price", "600");
        h.click("fentenix_pay");
    }

    private String log() {
        return ((TextView) h.need("fentenix_log")).getText().toString();
    }

    /** The game's callback got this code and the pay host is gone. */
    private void assertResult(int code) {
        assertTrue(h.screen(), h.top() instanceof PayExampleActivity);
        // The space after the code keeps the match exact, so 1003 does not also match a log line
        // such as "onPayResult: 10030 ".
        assertTrue(log(), log().contains("onPayResult: " + code + " "));
    }

    @Test
    public void hubShowsThePricingAndSwitchesFeeType() {
        // UnionPay was the last pay type used: it comes first, the rest behind "more"
        new PreferenceStore(RuntimeEnvironment.getApplication()).putInt("last_pety_type_key", 22);
        pay("1");
        assertTrue(h.screen(), h.top() instanceof PayHostActivity);
        h.need("星河游戏");
        h.need("元宝");
        h.need("6.00");
        h.need("按次计费");
        h.need("银联支付");
        // find returns null instead of throwing, so this checks that the other pay types stay
        // hidden until "more" is tapped.
        assertNull(h.find("财付通"));
        h.click("更多支付方式");
        h.need("财付通");
        h.need("支付宝");
        h.need("游戏点卡");
        h.need("爱贝余额");
        h.click("tv_feetype_aipay");
        // Choosing the other fee type relabels tv_feetype_aipay and changes the shown amount from
        // 6.00 to 10.00.
        h.click("包月");
        assertEquals("包月", ((TextView) h.need("tv_feetype_aipay")).getText().toString());
        h.need("10.00");
    }

    @Test
    public void landscapeHubListsTheFeeTypesInPlace() {
        // The value is set explicitly before pay, although newProcess leaves the same 0, so the
        // in-place list behaviour checked below does not depend on the reset.
        SDKApi.mScreenType = 0;
        pay("1");
        // The fee list is absent until the fee type label is tapped, and picking an entry closes
        // it again.
        assertNull(h.find("lv_feeinfo_aipay"));
        h.click("tv_feetype_aipay");
        h.need("lv_feeinfo_aipay");
        h.click("包月");
        assertNull(h.find("lv_feeinfo_aipay"));
        assertEquals("包月", ((TextView) h.need("tv_feetype_aipay")).getText().toString());
        h.need("10.00");
    }

    @Test
    public void backOrTitleButtonAsksBeforeLeaving() {
        pay("1");
        h.back();
        h.need("确定要退出支付吗？");
        // Cancelling the prompt keeps the hub on top with its content.
        h.click("取消");
        assertTrue(h.screen(), h.top() instanceof PayHostActivity);
        h.need("星河游戏");
        // The title's left button raises the same prompt. Confirming it finishes the hub, and the
        // game's callback gets 1003.
        h.click("iv_leftbutton_aipay");
        h.click("确定");
        assertResult(1003);
    }
}
