// Stand-in for the game that uses the com.fentenix pay library: its example host activity. It calls
// PayProxy.init (app 300001, portrait), and offers pre-login, the login dialog and pay; pay opens
// PayHostActivity with the typed wares and price. Every callback's code and text is shown.
package com.fentenix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.IAccountExCallback;
import com.fentenix.plat.PayProxy;
import com.teldanex.proxy.gen.R;

public class PayExampleActivity extends Activity {
	public static final String APP_ID = "300001";
	private static final StringBuilder lines = new StringBuilder();
	private static PayExampleActivity current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fentenix_example);
		current = this;
		lines.setLength(0);
		PayProxy.init(this, APP_ID, 1);
		show("init: app " + APP_ID);
		findViewById(R.id.fentenix_prelogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PayProxy.preGettingData(PayExampleActivity.this);
				show("preGettingData");
			}
		});
		findViewById(R.id.fentenix_login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PayProxy.loginUI(PayExampleActivity.this, new IAccountExCallback() {
					public void onCallBack(int code, String msg, long balance) {
						show("loginUI: " + code + " " + msg + " balance " + balance);
					}
				}, false);
			}
		});
		// com.fentenix account centre: a game in landscape (the hub's user-centre button)
		findViewById(R.id.fentenix_landscape).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PayProxy.init(PayExampleActivity.this, APP_ID, 0);
				show("init: app " + APP_ID + " landscape");
			}
		});
		findViewById(R.id.fentenix_pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(PayExampleActivity.this, PayHostActivity.class)
						.putExtra("wares", text(R.id.fentenix_wares)).putExtra("price", text(R.id.fentenix_price)));
			}
		});
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	/** A line on the example's screen (the pay host shows its results here too). */
	static void show(String line) {
		lines.append(line).append('\n');
		if (current != null)
			((TextView) current.findViewById(R.id.fentenix_log)).setText(lines);
	}
}
