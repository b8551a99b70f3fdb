// Stand-in for the Tenpay service SDK's helper (com.tenpay.android.service.TenpayServiceHelper, not on any
// public registry): it finds the Tenpay service app by its package; no wallet is reached, so a pay answers
// "user left" (statusCode 66200003, unpaid) on the caller's handler; only a test sets another answer.
package com.tenpay.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Map;

public class TenpayServiceHelper {
	public static String statusCode = "66200003";
	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public boolean isTenpayServiceInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tenpay.android.service", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installTenpayService() {
		Toast.makeText(context, "请先安装财付通服务", Toast.LENGTH_LONG).show();
	}

	public boolean pay(Map<String, String> params, Handler handler, int what) {
		String answer;
		try {
			answer = new JSONObject().put("statusCode", statusCode).put("info", "token " + params.get("token_id"))
					.put("result", "").toString();
		} catch (Exception e) {
			answer = "";
		}
		handler.sendMessage(Message.obtain(handler, what, answer));
		return true;
	}
}
