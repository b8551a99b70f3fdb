/*
 * Runs the payment screen. onCreate reads the bean and the token of the first stored user, then
 * fillData fills the labels, wires the buttons and asks the pay server for channels, adding one
 * radio button per channel with its type as the tag. recharge sends the order with the checked
 * button's tag. On success it stores the returned pay, callback and merchant addresses in static
 * fields that RechargeChannelActivity reads. Both replies arrive on the main thread, so they
 * change views directly.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.bean.PayParamsBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.listener.Listeners;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值: shows the product of the "payParams" extra and the server's pay channels, places the order
 * and opens the channel's pay page (RechargeChannelActivity). The title's history button opens the
 * recharge history. Leaving without an order, or a refused order, reports a failure to the pay
 * listener.
 */
public class RechargeListActivity extends Activity {
	/**
	 * Static, so it keeps the last order's address across screens until another order replaces it.
	 */
	public static String PAY_URL = ""; // 支付页面地址, set from the order reply

	private Context context;
	/**
	 * Resource ids looked up by name; findView reads them back by index in this same order.
	 */
	private int[] views;
	private PayParamsBean payParams;
	/**
	 * Stays empty when no stored user is found or the query throws, and requests then go out with
	 * an empty token.
	 */
	private String token = "";

	private ImageView iv_title_text;
	private Button btn_title_back, btn_title_history, biubiu_recharge_btn;
	private TextView biubiu_recharge_pdtname_txt, biubiu_recharge_price_txt, biubiu_recharge_msg_txt;
	private RadioGroup biubiu_recharge_radiogroup;
	private View biubiu_recharge_msg_fl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		payParams = (PayParamsBean) getIntent().getSerializableExtra("payParams");
		try {
			// Only the first stored row is used. An empty list throws at get(0), and the catch
			// below absorbs that, leaving the token empty.
			List<UserNowBean> list = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
			if (list != null) {
				token = list.get(0).getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(ViewUtil.getId(context, "biubiu_recharge_list", "layout"));
		findView();
		fillData();
		AndroidUtil.addActivity(this);
	}

	private void findView() {
		views = new int[] { ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "btn_title_history", "id"),
				ViewUtil.getId(context, "biubiu_recharge_pdtname_txt", "id"),
				ViewUtil.getId(context, "biubiu_recharge_price_txt", "id"),
				ViewUtil.getId(context, "biubiu_recharge_radiogroup", "id"),
				ViewUtil.getId(context, "biubiu_recharge_msg_fl", "id"),
				ViewUtil.getId(context, "biubiu_recharge_msg_txt", "id"),
				ViewUtil.getId(context, "biubiu_recharge_btn", "id") };
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		btn_title_history = (Button) findViewById(views[2]);
		biubiu_recharge_pdtname_txt = (TextView) findViewById(views[3]);
		biubiu_recharge_price_txt = (TextView) findViewById(views[4]);
		biubiu_recharge_radiogroup = (RadioGroup) findViewById(views[5]);
		biubiu_recharge_msg_fl = findViewById(views[6]);
		biubiu_recharge_msg_txt = (TextView) findViewById(views[7]);
		biubiu_recharge_btn = (Button) findViewById(views[8]);
	}

	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_recharge", "drawable"));
		// The "payParams" extra must be present; without it payParams is null and these lines
		// throw.
		biubiu_recharge_pdtname_txt.setText("商品：" + payParams.getProductName());
		biubiu_recharge_price_txt.setText("金额：" + payParams.getAmount() + "元");
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				onKeyBack();
			}
		}));
		// This screen shows the history button and passes the same payParams and token on to it.
		// finish() then closes this screen without reporting a failure to the pay listener.
		btn_title_history.setVisibility(View.VISIBLE);
		btn_title_history.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				Intent intent = new Intent(context, RechargeHistoryActivity.class);
				intent.putExtra("payParams", payParams);
				intent.putExtra("token", token);
				startActivity(intent);
				finish();
			}
		}));
		biubiu_recharge_btn.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				recharge();
			}
		}));
		// Channels are requested as soon as the screen is filled. Until they arrive the radio
		// group is empty, and recharge() reports that no method is chosen.
		HttpHelper.getInstance().biuGetPayList(context, token, new HttpHelper.BIUHttpCallback() {
			@Override
			public void onBack(JSONObject json) {
				try {
					// Any nonzero code is a refusal; its message is shown on the page and also as
					// a toast.
					if (json.getInt("code") != 0) {
						showMessage(json.getString("message"));
						return;
					}
					JSONArray channels = json.getJSONArray("data");
					for (int i = 0; i < channels.length(); i++) {
						// Inflated with the group as its parent but not attached, so the item's
						// layout params apply; addView attaches it.
						RadioButton channel = (RadioButton) LayoutInflater.from(context).inflate(
								ViewUtil.getId(context, "biubiu_radio_item_layout", "layout"), biubiu_recharge_radiogroup, false);
						channel.setText(channels.getJSONObject(i).getString("name"));
						// The tag carries the channel type that recharge() sends as paytype.
						channel.setTag(channels.getJSONObject(i).getString("type"));
						biubiu_recharge_radiogroup.addView(channel);
						// The first channel is preselected. When the button is added, RadioGroup
						// gives it an id if it has none, which getCheckedRadioButtonId in
						// recharge() relies on.
						if (i == 0) {
							channel.setChecked(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Places the order through the chosen channel and opens its pay page. */
	private void recharge() {
		// With nothing checked the id is -1, and findViewById returns null.
		View checked = findViewById(biubiu_recharge_radiogroup.getCheckedRadioButtonId());
		if (checked == null) {
			showMessage("请选择支付方式");
			return;
		}
		// The tag is cast back to the String that fillData set.
		HttpHelper.getInstance().biuRecharge(context, token, payParams, (String) checked.getTag(), new HttpHelper.BIUHttpCallback() {
			@Override
			public void onBack(JSONObject json) {
				try {
					// A refused order reports a failure to the pay listener but keeps this screen
					// open.
					if (json.getInt("code") != 0) {
						showMessage(json.getString("message"));
						Listeners.getInstance().biuBiuPayListener.onFailure();
						return;
					}
					JSONObject data = json.getJSONObject("data");
					// All three addresses must be stored before RechargeChannelActivity starts,
					// because it reads them from these static fields.
					PAY_URL = data.getString("payurl");
					RechargeChannelActivity.CALL_BACK_URL = data.getString("callbackurl");
					RechargeChannelActivity.MERCHANT_URL = data.getString("merchanturl");
					startActivity(new Intent(context, RechargeChannelActivity.class));
					// Closing this screen means that leaving the pay page does not return to the
					// channel list.
					finish();
				} catch (JSONException e) {
					// A success reply without data or one of the three addresses lands here.
					// Addresses read before the missing one are already stored, and no screen
					// opens.
					e.printStackTrace();
				}
			}
		});
	}

	private void showMessage(String message) {
		// The message area stays visible once shown; later messages only replace its text.
		biubiu_recharge_msg_fl.setVisibility(View.VISIBLE);
		biubiu_recharge_msg_txt.setText(message);
		SPPopupWarn.showSPToast(context, message, Toast.LENGTH_LONG);
	}

	/** Leaves without paying: the pay listener gets a failure. */
	private void onKeyBack() {
		// The listener is told before finish, so leaving by back or by the title button always
		// counts as a failed payment.
		Listeners.getInstance().biuBiuPayListener.onFailure();
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
				ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the default finish does not skip the failure report.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that a request may still be showing, since its reply can
		// arrive after this screen is gone.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
