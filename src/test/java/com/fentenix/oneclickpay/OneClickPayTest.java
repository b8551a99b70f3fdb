/*
 * Drives OneClickPayExampleActivity through the one-click pay screens by view id and button text,
 * against a FastPayGateway that starts each test with ORDER at amount 1234. A run goes from the
 * order field to the card-number screen, the holder form, the SMS step and the call-waiting
 * screen. It ends by reading the host's log line and gateway.endedSessions. The SMS code the
 * gateway generated is read from gateway.lastSmsCode and either typed back or delivered as a
 * message.
 */
package com.fentenix.oneclickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fentenix.example.OneClickPayExampleActivity;
import com.fentenix.fastpay.config.Constants;
import com.teldanex.proxy.dev.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standins.FastPayGateway;

/** One-click pay from the example host, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneClickPayTest {
    private static final String ORDER = "FP-TEST-OC";
    private final Harness h = new Harness();
    private FastPayGateway gateway;

    @Before
    public void start() throws Exception {
        gateway = new FastPayGateway();
        gateway.start();
        gateway.addOrder(ORDER, 1234);
        Constants.GATEWAY_URL = gateway.url();
    }

    @After
    public void stop() {
        gateway.stop();
    }

    private String text(String id) {
        return ((TextView) h.need(id)).getText().toString();
    }

    private String log() {
        // Reads the log from the first activity by its generated R id, so it still works while pay
        // screens are on top.
        return ((TextView) h.activities().get(0).findViewById(com.teldanex.proxy.gen.R.id.oneclickpay_example_log)).getText().toString();
    }

    /**
     * Leaves the holder form showing; the card number alone decides the bank and card type on it.
     */
    private void pay(String order, String cardNo) {
        h.launch(OneClickPayExampleActivity.class);
        h.type("oneclickpay_example_order", order);
        h.click("oneclickpay_example_pay");
        h.type("cardNoEditText", cardNo);
        h.click("nextButton");
    }

    private void holder(String name, String id, String phone) {
        h.type("ownerNameEditText", name);
        h.type("identifyNumber", id);
        h.type("phoneNumber", phone);
    }

    /** A debit card: the SMS code on the form, pay, then the call-waiting screen polls the result. */
    @Test
    public void newCardPayEndsWithTheResult() {
        // Amount 1234 is shown divided by 100 as 12.34, and the card number is masked down to its
        // last four digits.
        pay(ORDER, "6222020000001234");
        assertEquals("中国工商银行 储蓄卡 ****  ****  ****  1234 支付金额：12.34元",
                text("bank_name") + " " + text("card_type_name") + " " + text("card_number") + " " + text("pay_amount"));
        holder("张三", "11010119900101123X", "13800001111");
        h.click("getSmsCodeButton");
        assertEquals("60秒后重新获取", text("getSmsCodeButton"));
        // Typing the same phone number again must keep the resend button disabled while the
        // countdown runs.
        h.type("phoneNumber", "13800001111");
        assertFalse(h.need("getSmsCodeButton").isEnabled());
        h.type("smsCode", gateway.lastSmsCode);
        assertTrue(h.need("payButton").isEnabled());
        h.click("payButton");
        assertEquals(CallWaitingActivity.class, h.top().getClass());
        // Pay leaves the order at "D", so the first query only shows a still-processing toast.
        // After the status is set to "O", confirm logs paysuccess and ends the session once.
        assertEquals("D", gateway.status(ORDER));
        h.click("query");
        assertEquals("订单正在处理中", ShadowToast.getTextOfLatestToast());
        gateway.setStatus(ORDER, "O");
        h.click("confirm");
        assertEquals("paysuccess " + ORDER + "\n", log());
        assertEquals(1, gateway.endedSessions);
    }

    @Test
    public void fieldErrorsShowTheirTips() {
        h.launch(OneClickPayExampleActivity.class);
        // An empty order id is refused with code 1. The unknown FP-NONE also gets code 1, but with
        // the gateway's message.
        h.type("oneclickpay_example_order", "");
        h.click("oneclickpay_example_pay");
        assertEquals("payfailed 1 orderID 不能为空\n", log());

        h.type("oneclickpay_example_order", "FP-NONE");
        h.click("oneclickpay_example_pay");
        assertEquals("payfailed 1 orderID 不能为空\npayfailed 1 订单不存在\n", log());

        h.type("oneclickpay_example_order", ORDER);
        h.click("oneclickpay_example_pay");
        // A four-digit number is refused on the card screen with a toast, and the valid one moves
        // on to the holder form.
        h.type("cardNoEditText", "1234");
        h.click("nextButton");
        assertEquals("银行卡号无效", ShadowToast.getTextOfLatestToast());
        h.type("cardNoEditText", "6222020000001234");
        h.click("nextButton");
        // Each try fixes one field. The name Tom shows its tip, then the six-digit id shows its
        // own. With both right, pay still needs an SMS code to have been fetched.
        holder("Tom", "110101", "13800001111");
        h.type("smsCode", "123456");
        h.click("payButton");
        assertTrue(h.find("tv_name_err_tip") != null);
        holder("张三", "110101", "13800001111");
        h.click("payButton");
        assertTrue(h.find("tv_identify_err_tip") != null);
        holder("张三", "110101199001011234", "13800001111");
        h.click("payButton");
        assertEquals("请获取短信验证码!", ShadowToast.getTextOfLatestToast());
        h.click("getSmsCodeButton");
        // 123456 was typed before the fetch and does not match the gateway's code, so pay answers
        // with a code error.
        h.click("payButton");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // orderParams keeps the fields in form order with the SMS code last, as they were on that
        // failed pay.
        assertEquals("[UserName=张三, CDTType=01, CDTNum=110101199001011234, PhoneNum=13800001111, SmsCheckCode=123456]",
                ((UnbindCardActivity) h.top()).orderParams.toString());
    }

    /** A credit card (expiry, CVV2): pay asks for the SMS step; the gateway's SMS fills the code. */
    @Test
    public void smsVerifyScreen() {
        pay(ORDER, "4380880000000007");
        assertEquals("招商银行 信用卡", text("bank_name") + " " + text("card_type_name"));
        h.click("validateTextView");
        h.type("date_month", "05");
        h.type("date_year", "2027");
        h.click("确定");
        holder("张三", "110101199001011234", "13800001111");
        // A two-digit CVV2 shows its tip; entering three digits through the card_end_dim_input
        // dialog removes it.
        h.type("cvv2_id", "12");
        h.click("payButton");
        assertTrue(h.find("ll_cvv2_err_tip") != null);
        h.click("cvv2_id");
        h.type("card_end_dim_input", "123");
        h.click("确定");
        assertEquals(null, h.find("ll_cvv2_err_tip"));
        h.click("payButton");
        SmsVerifyActivity sms = (SmsVerifyActivity) h.top();
        // The tip shows 13800001111 with its middle four digits masked, as 138****1111.
        assertEquals("验证码已发送至手机138****1111，请输入短信验证码", text("oneclickpay_verify_tips"));
        assertEquals("60秒后重新获取", text("oneclickpay_timecounter"));
        assertFalse(h.need("onclickpay_confirm").isEnabled());
        h.waitMs(3000);
        assertNotEquals("60秒后重新获取", text("oneclickpay_timecounter"));

        // Setting countdown to 1 cuts the wait, so 1.5 s later the counter offers a resend, and
        // clicking it sends a new code.
        sms.countdown = 1;
        h.waitMs(1500);
        assertEquals("重新获取", text("oneclickpay_timecounter"));
        String first = gateway.lastSmsCode;
        h.click("oneclickpay_timecounter");
        assertEquals("60秒后重新获取", text("oneclickpay_timecounter"));
        assertNotEquals(first, gateway.lastSmsCode);

        // A message from another sender leaves the field empty; only the one from SMS_SENDER fills
        // in the code taken from its text.
        h.sms("10086", "验证码 000000");
        assertEquals("", text("oneclickpay_smscode"));
        h.sms(FastPayGateway.SMS_SENDER, "您的支付验证码为" + gateway.lastSmsCode + "，请勿泄露");
        assertEquals(gateway.lastSmsCode, text("oneclickpay_smscode"));
        h.click("onclickpay_confirm");
        gateway.setStatus(ORDER, "O");
        // The 5.5 s wait covers one 5 s poll after the status turns "O".
        h.waitMs(5500);
        assertEquals("paysuccess " + ORDER + "\n", log());
    }

    /** Unpaid by default: the polling asks whether to go on; 取消 ends with the query error. */
    @Test
    public void callWaitingQueryOfAnUnpaidOrder() {
        pay(ORDER, "6222020000001234");
        holder("张三", "110101199001011234", "13800001111");
        h.click("getSmsCodeButton");
        h.type("smsCode", gateway.lastSmsCode);
        h.click("payButton");
        h.click("confirm");
        // 65 s outlasts the twelve 5 s polls, so the continue dialog is up, and cancelling it logs
        // code 5.
        h.waitMs(65000);
        h.click("取消");
        assertEquals("payfailed 5 查询支付结果失败\n", log());
    }

    @Test
    public void backOnTheCardFormEndsTheSession() {
        pay(ORDER, "6222020000001234");
        // The first back asks for confirmation and 取消 keeps the card form. A second back with 确定
        // cancels the pay with code 2 and ends the gateway session once.
        h.back();
        h.click("取消");
        assertEquals(UnbindCardActivity.class, h.top().getClass());
        h.back();
        h.click("确定");
        assertEquals("payfailed 2 用户取消支付\n", log());
        assertEquals(1, gateway.endedSessions);
        assertEquals(OneClickPayExampleActivity.class, h.top().getClass());
    }
}
