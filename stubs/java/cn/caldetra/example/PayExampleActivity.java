// Example host for the cn.caldetra pay library: it stands in for a game that calls the SDK. It points
// the SDK at the pay server (requestUrl/certificateFileName, which the stand-in's start and the tests set to the
// stand-in on 127.0.0.1), pays for the channel picked on screen and shows onActivityResult's pay_result.
package cn.caldetra.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.caldetra.request.util.RequestUtil;
import cn.caldetra.sdk.CallBackListener;
import cn.caldetra.sdk.Caldetra;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayExampleActivity extends Activity {
	public static final String USER_CODE = "player1";
	public static final String MERCHANT_CODE = "MER01";
	// the pay server: any test mode other than "00"/"01" keeps these
	public static String requestUrl = "";
	public static String certificateFileName = "";

	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, "银行卡支付", "10");
		addButton(layout, "银联支付", "11");
		addButton(layout, "游戏充值卡支付", "13");
		addButton(layout, "选择支付方式", null);
		result = new TextView(this);
		layout.addView(result);
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, String text, final String channel) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Caldetra sdk = Caldetra.getInstance(PayExampleActivity.this);
				sdk.setRequestUrl(requestUrl);
				sdk.setCertificateFileName(certificateFileName);
				if (channel == null) {
					sdk.setUserCode(USER_CODE);
					RequestUtil.init(PayExampleActivity.this, MERCHANT_CODE);
					sdk.showChosePayWayDialog(new CallBackListener() {
					});
				} else {
					String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					sdk.pay(channel, USER_CODE, "玩家一", "ORD" + System.currentTimeMillis(), now, MERCHANT_CODE, "钻石",
							"100 钻石", 1, 10.0, "http://merchant.invalid/notify", null, "test");
				}
			}
		});
		layout.addView(button);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		result.setText("pay_result: " + (data == null ? null : data.getStringExtra("pay_result")));
	}
}
