package com.zenbevio.pay.sdk;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.teldanex.proxy.dev.Harness;
import com.zenbevio.example.PayExampleActivity;
import com.zenbevio.pay.sdk.model.PayOrder;
import com.zenbevio.pay.sdk.util.HttpClient2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The base address is hidden (TextCodec decodes it to a blank), so every job ends in its failure callback. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final Harness h = new Harness();

    private String log() {
        return ((TextView) h.find("zenbevio_log")).getText().toString();
    }

    /** Init can't succeed, so the example is handed the handler as a successful init would. */
    private void initDone() {
        AbstractPayment.lastSendSmsTime = 0;
        PayExampleActivity a = (PayExampleActivity) h.launch(PayExampleActivity.class);
        BankCardPayment payment = new BankCardPayment(a, new PayOrder());
        payment.setCallBack(a);
        a.onInitSuccess(payment.getPaymentHandler(), true);
        h.type("zenbevio_mobile", "13800000000");
        h.type("zenbevio_card_no", "6222020000001234");
        h.type("zenbevio_id_no", "110101199001011234");
    }

    @Test
    public void initEndsInInitFail() {
        h.launch(PayExampleActivity.class);
        h.click("zenbevio_init");
        assertEquals("onInit\nonInitFail code= msg=\n", log());
    }

    /** The init reply's user number and login go to the order's fields of those names. */
    @Test
    public void initReplyFillsTheOrder() throws Exception {
        PayExampleActivity a = (PayExampleActivity) h.launch(PayExampleActivity.class);
        PayOrder order = new PayOrder();
        BankCardPayment payment = new BankCardPayment(a, order);
        new InitPaymentTask(payment, a, order).onPostExecute(new JSONObject("{\"oid_userno\":\"U1\",\"user_login\":\"bob\"}"));
        assertEquals("U1", order.getOid_userno());
        assertEquals("bob", order.getUser_login());
    }

    @Test
    public void sendSmsWithin60sIsSkipped() {
        initDone();
        h.click("zenbevio_send_sms");
        h.click("zenbevio_send_sms");
        assertEquals("onInitSuccess needSendSms=true\nonSendSms\nonSendSmsFail code= msg=\n", log());
        h.waitMs(60000);
        h.click("zenbevio_send_sms");
        assertEquals("onInitSuccess needSendSms=true\nonSendSms\nonSendSmsFail code= msg=\n"
                + "onSendSms\nonSendSmsFail code= msg=\n", log());
    }

    @Test
    public void payEndsInPayFail() {
        initDone();
        h.type("zenbevio_verify_code", "123456");
        h.click("zenbevio_pay");
        assertEquals("onInitSuccess needSendSms=true\nonPay\nonPayFail code= msg=\n", log());
    }

    @Test
    public void postAnswersConnFailWhereItCantConnect() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertEquals("CONN_FAIL", HttpClient2.post("http://127.0.0.1:" + port + "/initRequest.htm", new JSONObject()));
    }
}
