/*
 * Holds the one-click pay form's data and sends the pay command. prepare must run after
 * itemsResponse is set: it pulls bank name and card type from the known items and keeps the
 * unknown items as the inputs to fill. submit sends the filled params through PayTask under
 * progress dialog 3. The response picks the SMS verify screen or the call waiting screen, and this
 * screen finishes either way.
 */
package com.fentenix.oneclickpay;

import android.content.Intent;
import android.widget.Toast;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.data.PayParams;
import com.fentenix.fastpay.f.response.PayMessageResponse;
import com.fentenix.fastpay.message.base.ParamSchema;
import com.fentenix.fastpay.message.request.PayMessageRequest;
import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.task.command.PayTask;

import java.util.ArrayList;

/**
 * 支付表单的数据与支付命令：卡信息和需填写的项来自 GetItems，提交后按应答进入短信验证或等待来电确认
 */
public class PayPresenter implements ResultCallback {

	static final class CardInfo {
		String bankName;
		String cardType;
	}

	final BaseUnbindCardActivity activity;
	String cardNo;
	GetItemsMessageResponse itemsResponse;
	GetOrderMessageResponse orderResponse;
	CardInfo cardInfo;
	String[] requiredInputs;
	/** 已请求过短信验证码 */
	boolean smsRequested = false;

	PayPresenter(BaseUnbindCardActivity activity) {
		this.activity = activity;
	}

	void prepare() {
		cardInfo = new CardInfo();
		// A null known list leaves both card fields null; unrecognised names are skipped and a
		// repeated name keeps its last value.
		if (itemsResponse.knownCheckList != null) {
			for (Object o : itemsResponse.knownCheckList) {
				ParamSchema item = (ParamSchema) o;
				if ("BankName".equals(item.name)) {
					cardInfo.bankName = item.value;
				} else if ("CardType".equals(item.name)) {
					cardInfo.cardType = item.value;
				}
			}
		}
		// Stored as given, so it may be null.
		requiredInputs = itemsResponse.unknownCheckList;
	}

	/**
	 * 发送支付命令；需要短信验证码而未获取过时返回 false
	 */
	boolean submit(ArrayList params) {
		for (Object o : params) {
			// Any SmsCheckCode param blocks the submit until a code was requested, e.g. params
			// [CardNo, SmsCheckCode] with smsRequested false return false and send nothing.
			if ("SmsCheckCode".equals(((ParamSchema) o).name) && !smsRequested) {
				return false;
			}
		}
		PayMessageRequest request = new PayMessageRequest();
		request.bankCardCheckList = params;
		// Dialog 3 is dismissed in both onSuccess and onFailure.
		activity.showDialog(3);
		PayTask.execute(activity, Constants.GATEWAY_URL, request, this);
		return true;
	}

	@Override
	public void onSuccess(Object response) {
		activity.dismissDialog(3);
		PayMessageResponse payResponse = (PayMessageResponse) response;
		Intent next;
		if (payResponse.needCodeVerify) {
			// The phone number is left in a shared static for the verify screen.
			PayParams.payInfo = payResponse.phoneNum;
			next = new Intent(activity, SmsVerifyActivity.class).putExtra("verify_info", payResponse);
		} else {
			// Passes the global order id so the next screen can poll that order.
			next = new Intent(activity, CallWaitingActivity.class).putExtra("order", PayUtil.morderID);
		}
		activity.startActivity(next);
		// Finished after starting the next screen, so it is not left in the back stack.
		activity.finish();
	}

	@Override
	public void onFailure(int code, String msg) {
		activity.dismissDialog(3);
		// On failure the form stays for another try, with smsRequested unchanged.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
