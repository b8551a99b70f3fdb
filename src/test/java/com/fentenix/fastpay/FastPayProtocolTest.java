/*
 * Runs the fast-pay commands against a FastPayGateway started for each test on a local port; its
 * url is written into the static Constants.GATEWAY_URL. Each command is called through run(),
 * which gives it a fresh Result and reads the last callback once h.settle() returns. protocolJob
 * takes one order from session start to session end. commandErrors covers no network, server error
 * codes and a signature mismatch. payResultPolling drives PayQueryTask through paid, failed,
 * in-process and unknown statuses. Constants.sessionKey is static and is filled after
 * BegSessionCommand, so the later commands are run only after begSession().
 */
package com.fentenix.fastpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.f.response.PayMessageResponse;
import com.fentenix.fastpay.f.response.QueryResponse;
import com.fentenix.fastpay.message.base.ParamSchema;
import com.fentenix.fastpay.message.request.GetCheckCodeMessageRequest;
import com.fentenix.fastpay.message.request.GetItemsMessageRequest;
import com.fentenix.fastpay.message.request.GetOrderMessageRequest;
import com.fentenix.fastpay.message.request.PayCheckMessageRequest;
import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.message.request.QueryPayResultMessageRequest;
import com.fentenix.fastpay.protocol.model.ParamItem;
import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.BegSessionCommand;
import com.fentenix.fastpay.task.command.EndSessionCommand;
import com.fentenix.fastpay.task.command.GetCheckCodeCommand;
import com.fentenix.fastpay.task.command.GetItemsTask;
import com.fentenix.fastpay.task.command.GetOrderTask;
import com.fentenix.fastpay.task.command.PayCheckTask;
import com.fentenix.fastpay.task.command.PayTask;
import com.fentenix.fastpay.task.command.QueryPayResultTask;
import com.fentenix.fastpay.task.oneclick.PayListener;
import com.fentenix.fastpay.task.oneclick.PayQueryTask;
import com.fentenix.fastpay.task.oneclick.QueryListener;
import com.teldanex.proxy.dev.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import standins.FastPayGateway;

/** The fast-pay protocol and the pay-result polling, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FastPayProtocolTest {
    private static final String ORDER = "FP-TEST-1";
    private final Harness h = new Harness();
    private FastPayGateway gateway;
    private Activity activity;
    private String url;

    /** The last result a command gave: code 0 with the response, or the error code and message. */
    private static class Result implements ResultCallback {
        /**
         * Only the latest callback is kept; code stays null if neither callback ran, and the
         * equality asserts then fail.
         */
        Integer code;
        String msg;
        Object response;

        @Override
        public void onSuccess(Object response) {
            code = 0;
            this.response = response;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private interface Command {
        void run(Result result);
    }

    /**
     * Returns the Result after h.settle(); the assertions rely on the command's callback having
     * fired by then.
     */
    private Result run(Command command) {
        Result result = new Result();
        command.run(result);
        h.settle();
        return result;
    }

    @Before
    public void start() throws Exception {
        gateway = new FastPayGateway();
        gateway.start();
        // Each test starts with ORDER at amount 1234, the value protocolJob reads back from
        // GetOrderTask.
        gateway.addOrder(ORDER, 1234);
        // The url is stored both in the static Constants.GATEWAY_URL and in url, which every
        // command here is also given explicitly.
        url = Constants.GATEWAY_URL = gateway.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        gateway.stop();
    }

    private void begSession() {
        // Code 0 from BegSessionCommand is the precondition for every later command in a test.
        assertEquals(Integer.valueOf(0), run(r -> BegSessionCommand.execute(activity, url, r)).code);
    }

    private static ParamItem item(String name, String value) {
        ParamItem item = new ParamItem();
        item.name = name;
        item.value = value;
        return item;
    }

    @Test
    public void protocolJob() {
        begSession();
        // The session key is 24 characters long; commandErrors later swaps in
        // "another-session-key-0000", which is also 24 characters.
        assertEquals(24, Constants.sessionKey.length());
        Result order = run(r -> GetOrderTask.execute(activity, url, new GetOrderMessageRequest(ORDER), r));
        assertEquals(1234, ((GetOrderMessageResponse) order.response).amount);

        // The card number decides the answer. This one yields two known checks (bank and card
        // type) and six fields the payer must fill in.
        Result items = run(r -> GetItemsTask.execute(activity, url, new GetItemsMessageRequest("4380880000000007"), r));
        GetItemsMessageResponse card = (GetItemsMessageResponse) items.response;
        // The joined string shows that each ParamSchema prints as name=value.
        ParamSchema bank = (ParamSchema) card.knownCheckList.get(0), type = (ParamSchema) card.knownCheckList.get(1);
        assertEquals("BankName=招商银行 CardType=2", bank + " " + type);
        assertArrayEquals(new String[]{"UserName", "CDTType", "CDTNum", "PhoneNum", "CVN2", "TimeAvailable"}, card.unknownCheckList);

        PayMessageRequest pay = new PayMessageRequest();
        pay.bankCardCheckList = new ArrayList();
        // The pay fields are supplied in a different order from unknownCheckList, so the test
        // passes only if their order does not matter.
        for (String[] p : new String[][]{{"TimeAvailable", "2705"}, {"CVN2", "123"}, {"UserName", "张三"}, {"CDTType", "01"},
                {"CDTNum", "110105194912310021"}, {"PhoneNum", "13800138000"}})
            pay.bankCardCheckList.add(item(p[0], p[1]));
        PayMessageResponse verify = (PayMessageResponse) run(r -> PayTask.execute(activity, url, pay, r)).response;
        assertTrue(verify.needCodeVerify);
        // The pay answer asks for an SMS step and gives the phone the code went to, a 60-second
        // countdown and the sender of the code.
        assertEquals("13800138000 60 " + FastPayGateway.SMS_SENDER, verify.phoneNum + " " + verify.countDown + " " + verify.checkCodeSources[0]);

        Result resent = run(r -> GetCheckCodeCommand.execute(activity, url, new GetCheckCodeMessageRequest("13800138000"), r));
        assertEquals(Integer.valueOf(0), resent.code);
        // The check code is the one the gateway sent last, read from gateway.lastSmsCode after the
        // resend.
        assertEquals(Integer.valueOf(0), run(r -> PayCheckTask.execute(activity, url, new PayCheckMessageRequest(gateway.lastSmsCode), r)).code);

        QueryPayResultMessageRequest query = new QueryPayResultMessageRequest(ORDER);
        // The status is "D" right after pay. Changing it to "O" on the gateway shows that each
        // query reads the current status.
        assertEquals("D", ((QueryResponse) run(r -> QueryPayResultTask.execute(activity, url, query, r)).response).orderStatus);
        gateway.setStatus(ORDER, "O");
        assertEquals("O", ((QueryResponse) run(r -> QueryPayResultTask.execute(activity, url, query, r)).response).orderStatus);

        assertEquals(Integer.valueOf(0), run(r -> EndSessionCommand.execute(activity, url, r)).code);
        // EndSessionCommand must reach the gateway exactly once in this test.
        assertEquals(1, gateway.endedSessions);
    }

    @Test
    public void commandErrors() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, both commands answer -1. The saved network info is put back
        // before the session is begun.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Integer.valueOf(-1), run(r -> BegSessionCommand.execute(activity, url, r)).code);
        assertEquals(Integer.valueOf(-1), run(r -> GetOrderTask.execute(activity, url, new GetOrderMessageRequest(ORDER), r)).code);
        shadowOf(cm).setActiveNetworkInfo(network);

        begSession();
        // the server's RetCode and message are passed on
        Result unknown = run(r -> GetOrderTask.execute(activity, url, new GetOrderMessageRequest("NO-SUCH-ORDER"), r));
        // NO_ORDER is taken from the gateway class, so this assertion follows whatever code the
        // gateway uses.
        assertEquals(FastPayGateway.NO_ORDER + " 订单不存在", unknown.code + " " + unknown.msg);
        // an order not waiting for pay
        gateway.setStatus(ORDER, "D");
        // After setStatus(ORDER, "D"), the same lookup that succeeded in protocolJob answers code
        // 2.
        assertEquals(Integer.valueOf(2), run(r -> GetOrderTask.execute(activity, url, new GetOrderMessageRequest(ORDER), r)).code);
        // an answer whose Body-Sign does not match the session key
        Result result = new Result();
        GetOrderTask.execute(activity, url, new GetOrderMessageRequest(ORDER), result);
        // The key is replaced after execute is called but before h.settle(), so the answer is
        // checked against a key other than the one it was signed with, which gives -4.
        Constants.sessionKey = "another-session-key-0000";
        h.settle();
        assertEquals(Integer.valueOf(-4), result.code);
    }

    /** Records what a PayQueryTask reports. */
    private static class Outcome implements QueryListener, PayListener {
        /**
         * One listener serves both the query mode and the pay mode. Each callback overwrites
         * result, so only the last report counts, and null means none came.
         */
        String result;

        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onFailure(int code, String msg) {
            result = code + " " + msg;
        }

        @Override
        public void onCancel() {
            result = "cancel";
        }

        @Override
        public void onResult(int code, String msg) {
            result = code + " " + msg;
        }
    }

    /**
     * The status is set before the query starts, so the first poll already sees it.
     */
    private String query(String status) {
        gateway.setStatus(ORDER, status);
        Outcome outcome = new Outcome();
        new PayQueryTask(activity, ORDER).startQuery(outcome);
        h.settle();
        return outcome.result;
    }

    @Test
    public void payResultPolling() {
        begSession();
        assertEquals("success", query("O"));
        // Status "F" reports -1 with a failure message, not a cancel.
        assertEquals("-1 订单支付失败", query("F"));

        // in process: polled every 5 s, 12 more times, then the user is asked
        Outcome outcome = new Outcome();
        gateway.setStatus(ORDER, "D");
        new PayQueryTask(activity, ORDER).startQuery(outcome);
        // Twelve polls 5 s apart take 60 s, so a 61 s wait goes past the last one. The listener is
        // still empty because the user is asked instead of being given a result.
        h.waitMs(12 * 5000 + 1000);
        assertNull(outcome.result);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否继续查询支付结果?", shadowOf(ask).getMessage().toString());
        // The neutral button of the continue dialog ends the polling as a cancel.
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        h.settle();
        assertEquals("cancel", outcome.result);

        // one query: a status the code does not know still gets an answer
        Outcome once = new Outcome();
        gateway.setStatus(ORDER, "X");
        // startPay queries once instead of polling, so the unknown status "X" answers -1 straight
        // away.
        new PayQueryTask(activity, ORDER).startPay(once);
        h.settle();
        assertEquals("-1 支付失败，状态未实现", once.result);
    }
}
