// Stand-in for the UnionPay payment plugin's screen (com.unionpay.uppay.PayActivity): no bank is
// reached, so it answers "cancel" (unpaid) at once; only a test sets another answer in payResult.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}
}
