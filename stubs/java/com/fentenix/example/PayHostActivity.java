// Stand-in for the game's pay screen that hosts com.fentenix's pay hub: it sets the order as a game
// does (MyApplication's public fields), calls new PayProxy().startpay and relays onActivityResult,
// onKeyDown and onDestroy to that PayProxy. The result goes to PayExampleActivity's screen.
package com.fentenix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.plat.MyApplication;
import com.fentenix.plat.PayProxy;

public class PayHostActivity extends Activity {
	private PayProxy payProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication order = MyApplication.getInstance();
		order.WaresId = getIntent().getStringExtra("wares");
		order.price = Integer.parseInt(getIntent().getStringExtra("price"));
		order.Quantity = 1;
		order.exOrderNo = "EX" + System.currentTimeMillis();
		order.mAppUserID = "player1";
		order.signValue = "";
		order.notifyUrl = "";
		order.cpPrivateInfo = "example";
		payProxy = new PayProxy();
		PayExampleActivity.show("startpay: wares " + order.WaresId + " price " + order.price + " order " + order.exOrderNo);
		payProxy.startpay(this, new IPayResultCallback() {
			public void onPayResult(int resultCode, String signValue, String resultInfo) {
				PayExampleActivity.show("onPayResult: " + resultCode + " sign " + signValue + " info " + resultInfo);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payProxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return payProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		payProxy.onDestroy();
		super.onDestroy();
	}
}
