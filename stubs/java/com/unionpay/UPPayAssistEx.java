// Stand-in for the UnionPay payment plugin's entry (com.unionpay.UPPayAssistEx, not on any public
// registry): starts the plugin's pay activity for the transaction number; it answers the caller's
// onActivityResult (request code 10) with the extra "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
