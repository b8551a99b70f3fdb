/*
 * Runs the one-click pay start screen. Creating it opens a session, and SplashCallback chains to
 * the order fetch and then calls showCardInput. The card number the user enters is sent to fetch
 * its required items, and the answer, card number and order go to UnbindCardActivity.
 * orderResponse and cardNoInput are set by earlier steps, and later steps rely on them being set.
 */
package com.fentenix.oneclickpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.fastpay.config.Constants;
import com.fentenix.fastpay.message.request.GetItemsMessageRequest;
import com.fentenix.fastpay.protocol.response.GetItemsMessageResponse;
import com.fentenix.fastpay.protocol.response.GetOrderMessageResponse;
import com.fentenix.fastpay.task.command.BegSessionCommand;
import com.fentenix.fastpay.task.command.GetItemsTask;
import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 一键支付入口：开始会话、获取订单、输入卡号并获取该卡需要填写的项，再进入支付表单
 */
public class SplashActivity extends BaseEndSessionActivity {

	/**
	 * The order string from the starting intent, read by SplashCallback to build the order
	 * request.
	 */
	String order;
	/**
	 * Set by SplashCallback before showCardInput, which reads its amount, and later passed on to
	 * the pay form.
	 */
	GetOrderMessageResponse orderResponse;
	/**
	 * Null until showCardInput inflates the card layout, and queryCardItems and startPayForm read
	 * it after that.
	 */
	private EditText cardNoInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "fentenix_oneclickpay_layout_welcome"));
		order = getIntent().getStringExtra(PayUtil.PAY_ORDER);
		// The first step of the chain, whose callback starts the order fetch when it succeeds.
		BegSessionCommand.execute(this, Constants.GATEWAY_URL, new SplashCallback(this, SplashCallback.BEG_SESSION));
	}

	// 订单有效：显示金额，输入卡号
	final void showCardInput() {
		// Replaces the welcome layout, so the card-number views exist only after this call.
		setContentView(ResourceUtil.getLayoutId(this, "fentenix_oneclickpay_layout_input_cardno"));
		((TextView) findViewById(ResourceUtil.getId(this, "pay_amount"))).setText(String.format(
				ResourceUtil.getString(this, "pay_amount"), String.format("%2.2f", orderResponse.amount / 100F)));
		cardNoInput = (EditText) findViewById(ResourceUtil.getId(this, "cardNoEditText"));
		findViewById(ResourceUtil.getId(this, "nextButton")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryCardItems();
			}
		});
	}

	/**
	 * Runs from the next button, and an empty or blank card number stops with a toast and sends
	 * nothing.
	 */
	final void queryCardItems() {
		String cardNo = cardNoInput.getText().toString().trim();
		if (TextUtils.isEmpty(cardNo)) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		// The callback's GET_ITEMS step opens the pay form on success and leaves this screen in
		// place on failure.
		GetItemsTask.execute(this, Constants.GATEWAY_URL, new GetItemsMessageRequest(cardNo),
				new SplashCallback(this, SplashCallback.GET_ITEMS));
	}

	// 进入支付表单
	final void startPayForm(GetItemsMessageResponse itemsResponse) {
		Intent intent = new Intent(this, UnbindCardActivity.class);
		// The card number is read from the box again at this point, so it is the text shown when
		// the items answer arrives.
		intent.putExtra("CARD_NO", cardNoInput.getText().toString().trim());
		intent.putExtra("GetItemsMessageResponse", itemsResponse);
		intent.putExtra("GetOrderMessageResponse", orderResponse);
		startActivity(intent);
		// Finishing removes this screen, so going back from the pay form does not return to it.
		finish();
	}
}
