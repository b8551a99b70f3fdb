/*
 * Runs the registration screen, which offers two modes: a phone number with an SMS check code, or
 * a plain account name. The mode buttons set register_type, and regsiter() and the validation
 * messages follow that value. Asking for a check code starts a one-second Timer whose ticks go
 * through the Handler, so the button text is changed on the UI thread. isCanGetPhoneCheckCode
 * stays false until the countdown reaches zero. On a successful server reply, registerBack() saves
 * the user locally, tells the shared login listener and closes the screen.
 */
package com.bravinex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.httphelper.HttpHelper.BIUHttpCallback;
import com.bravinex.listener.Listeners;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.other.RegexPattern;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

	private Context context;
	private int[] views;
	private ImageView iv_title_text;
	private Button btn_title_back;
	private LinearLayout ll_register_all;
	private Button btn_register_selphone;
	private Button btn_register_selnormal;
	private EditText et_register_account;
	private FrameLayout fl_register_check_code;
	private EditText et_register_check_code;
	private Button btn_register_check_code;
	private EditText et_register_password;
	private Button btn_register_agreement_check_ok;
	private TextView tv_register_to_agreement;
	private Button btn_register_sure;

	/**
	 * Values for register_type; phone mode is the default, matching the check-code field shown on
	 * start.
	 */
	private static final int REGISTER_TYPE_PHONE = 0;
	private static final int REGISTER_TYPE_NORMAL = 1;
	private int register_type = REGISTER_TYPE_PHONE;

	/**
	 * Starts true and is only flipped by the agreement button, which findView() hides, so the
	 * consent check in regsiter() passes unless that button is shown and tapped.
	 */
	private boolean ischecked_agreement = true;

	/**
	 * Set to false when a check code is sent and back to true when the countdown reaches 0;
	 * getPhoneCheckCode() refuses to run while it is false.
	 */
	private boolean isCanGetPhoneCheckCode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout and every view id are looked up by resource name through ViewUtil, so the
		// names must match the resources in the app.
		View decorView = View.inflate(context,
				ViewUtil.getId(context, "biubiu_register", "layout"), null);
		setContentView(decorView);
		findView();
		fillData();

		AndroidUtil.addActivity(this);
	}

	@SuppressLint("NewApi")
	private void findView() {
		// The order of this array fixes the indices used below: index 0 is the title image and
		// index 12 is the confirm button.
		views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "ll_register_all", "id"),
				ViewUtil.getId(context, "btn_register_selphone", "id"),
				ViewUtil.getId(context, "btn_register_selnormal", "id"),
				ViewUtil.getId(context, "et_register_account", "id"),
				ViewUtil.getId(context, "fl_register_check_code", "id"),
				ViewUtil.getId(context, "et_register_check_code", "id"),
				ViewUtil.getId(context, "btn_register_check_code", "id"),
				ViewUtil.getId(context, "et_register_password", "id"),
				ViewUtil.getId(context, "btn_register_agreement_check_ok",
						"id"),
				ViewUtil.getId(context, "tv_register_to_agreement", "id"),
				ViewUtil.getId(context, "btn_register_sure", "id") };
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		ll_register_all = (LinearLayout) findViewById(views[2]);
		btn_register_selphone = (Button) findViewById(views[3]);
		btn_register_selnormal = (Button) findViewById(views[4]);
		et_register_account = (EditText) findViewById(views[5]);
		fl_register_check_code = (FrameLayout) findViewById(views[6]);
		et_register_check_code = (EditText) findViewById(views[7]);
		btn_register_check_code = (Button) findViewById(views[8]);
		et_register_password = (EditText) findViewById(views[9]);
		btn_register_agreement_check_ok = (Button) findViewById(views[10]);
		tv_register_to_agreement = (TextView) findViewById(views[11]);
		// 设置颜色用
		String agr = "《用户注册协议》";
		String agreement = tv_register_to_agreement.getText().toString();
		// Turns the 《用户注册协议》 part of the agreement label blue. The span is set over the range that
		// starts where that title is found in the label's text.
		int start = agreement.indexOf(agr);
		SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
		ForegroundColorSpan linkSpan = new ForegroundColorSpan(
				Color.parseColor("#0000FF"));
		builder.setSpan(linkSpan, start, start + agr.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_register_to_agreement.setText(builder);
		btn_register_sure = (Button) findViewById(views[12]);

		// Both agreement controls are hidden but still keep their space in the layout.
		tv_register_to_agreement.setVisibility(View.INVISIBLE);
		btn_register_agreement_check_ok.setVisibility(View.INVISIBLE);
	}

	private void fillData() {
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
				}));

		btn_register_selphone.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						// Phone mode shows the check-code row, marks the blue tab as checked and
						// asks for a phone number.
						register_type = REGISTER_TYPE_PHONE;
						fl_register_check_code.setVisibility(View.VISIBLE);
						btn_register_sure.setText("立即注册");
						btn_register_selphone
								.setBackgroundResource(ViewUtil
										.getId(context,
												"biubiu_bg_tag_air_blue_checked",
												"drawable"));
						btn_register_selnormal.setBackgroundResource(ViewUtil
								.getId(context, "biubiu_bg_tag_green_unchecked",
										"drawable"));

						et_register_account.setHint("请输入您的手机号");
					}
				}));
		btn_register_selnormal.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						// Normal mode hides the check-code row, so regsiter() never reads that
						// field in this mode.
						register_type = REGISTER_TYPE_NORMAL;
						fl_register_check_code.setVisibility(View.GONE);
						btn_register_sure.setText("立即注册");
						btn_register_selphone
								.setBackgroundResource(ViewUtil
										.getId(context,
												"biubiu_bg_tag_air_blue_unchecked",
												"drawable"));
						btn_register_selnormal.setBackgroundResource(ViewUtil
								.getId(context, "biubiu_bg_tag_green_checked",
										"drawable"));

						et_register_account.setHint("请输入您的账号");
					}
				}));
		btn_register_check_code.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						getPhoneCheckCode();
					}
				}));
		btn_register_agreement_check_ok.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			
			@Override
			public void onClicked(View v) {
				// Each tap flips the consent flag and swaps the checkbox image to match it.
				if(ischecked_agreement) {
					ischecked_agreement = false;
					btn_register_agreement_check_ok.setBackgroundResource(ViewUtil.getId(context, "biubiu_check_null", "drawable"));
				} else {
					ischecked_agreement = true;
					btn_register_agreement_check_ok.setBackgroundResource(ViewUtil.getId(context, "biubiu_check_ok", "drawable"));
				}
			}
		}));
		tv_register_to_agreement
				.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						startActivity(new Intent(RegisterActivity.this,
								RegisterAgreementActivity.class));
						overridePendingTransition(ViewUtil.getId(context,
								"biubiu_ac_enter", "anim"), ViewUtil.getId(
								context, "biubiu_ac_exit", "anim"));
					}
				}));
		btn_register_sure.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			public void onClicked(View v) {
				regsiter();
			}
		}));
		iv_title_text.setImageResource(ViewUtil.getId(context,
				"biubiu_ic_img_title_text_regist", "drawable"));
	}

	/**
	 * Checks the cooldown first, then checks that the number is non-empty and matches
	 * RegexPattern.isPhone. Only after that does it ask HttpHelper to send a code. A reply with
	 * code 0 starts the countdown; any other code shows the server's message.
	 */
	private void getPhoneCheckCode() {
		if (!isCanGetPhoneCheckCode) {
			SPPopupWarn.showSPToast(context, "请稍后再点击获取新的验证码",
					Toast.LENGTH_LONG);
			return;
		}
		String phoneNumber = et_register_account.getText().toString();
		if (TextUtils.isEmpty(phoneNumber.trim())) {
			SPPopupWarn.showSPToast(context, "请填写手机号码",
					Toast.LENGTH_LONG);
			return;
		}
		boolean isPhone = RegexPattern.isPhone(phoneNumber.trim());
		if (!isPhone) {
			SPPopupWarn.showSPToast(context, "手机号格式不正确",
					Toast.LENGTH_LONG);
			return;
		} else {
			try {
				HttpHelper.getInstance().biuGetPhoneCheckCode(this,
						phoneNumber, new BIUHttpCallback() {
							@Override
							public void onBack(JSONObject jo) {
								try {
									int code = jo.getInt("code");
									if (code == 0) {
										// A new TimerTask is built each time because a TimerTask
										// that has been scheduled once cannot be scheduled again.
										// Any earlier Timer is cancelled so two countdowns never
										// run together.
										isCanGetPhoneCheckCode = false;
										// 每次倒计时都需要新的任务
										times = 59;
										task = createCountdownTask();
										if (timer != null) {
											timer.cancel();
										}
										timer = new Timer();
										// With no delay the first tick shows 59 at once. Then one
										// tick comes each second until 0, which makes 60 ticks in
										// all.
										timer.schedule(task, 0, 1000);
									} else {
										String message = jo.getString("message");
										SPPopupWarn
												.showSPToast(context, message,
														Toast.LENGTH_LONG);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stays null until the first successful code request. The Handler only cancels it on the tick
	 * with value 0, and that tick can only come from a timer that was started.
	 */
	Timer timer;
	int times = 59;
	TimerTask task = createCountdownTask();

	private TimerTask createCountdownTask() {
		return new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				// Post-decrement sends the current value and then lowers it. Ticks carry 59, 58,
				// …, 0, and the Handler stops on 0.
				msg.what = times--;
				handler.sendMessage(msg);
			}
		};
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity. Timer ticks
	 * arrive here instead of touching the views from the timer thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			btn_register_check_code.setText("稍候(" + msg.what + ")");
			// At 0 the button label is restored, new requests are allowed again, and the timer and
			// task are cancelled so no more ticks arrive.
			if (msg.what == 0) {
				btn_register_check_code.setText("获取验证码");
				isCanGetPhoneCheckCode = true;
				timer.cancel();
				timer.purge();
				task.cancel();
			}
		}
	};

	/**
	 * Checks run in a fixed order and stop at the first failure. The order is: consent, account
	 * present, account format for the current mode, password present, password format, and then
	 * the check code in phone mode. Format errors go on the field with setError; missing values
	 * show a toast.
	 */
	private void regsiter() {
		// 判断协议是否已选
		if (!ischecked_agreement) {
			SPPopupWarn.showSPToast(context, "请查看《用户注册协议》，请确认接受",
					Toast.LENGTH_LONG);
			return;
		}
		// 判断账号是否填写
		final String nameOrPhoneNum = et_register_account.getText().toString().trim();
		if (TextUtils.isEmpty(nameOrPhoneNum)) {
			if (register_type == REGISTER_TYPE_PHONE) {
				SPPopupWarn.showSPToast(context, "请填写手机号码",
						Toast.LENGTH_LONG);
			} else {
				SPPopupWarn
						.showSPToast(context, "请填写账号名", Toast.LENGTH_LONG);
			}
			return;
		}
		// 判断帐号验证
		if (register_type == REGISTER_TYPE_PHONE) {
			if (!RegexPattern.isPhone(nameOrPhoneNum)) {
				et_register_account.requestFocus();
				et_register_account.setError("手机号格式不正确");
				return;
			}
		} else {
			// Account names go through RegexPattern.isRegistName. The message describes that rule
			// as 4–50 characters from letters, digits and @._|.
			if (!RegexPattern.isRegistName(nameOrPhoneNum)) {
				et_register_account.requestFocus();
				et_register_account
						.setError("帐号格式错误，请使用a-zA-Z0-9@._|组成的4-50位字符进行设置");
				return;
			}
		}
		// 判断密码是否填写
		final String password = et_register_password.getText().toString();
		if (TextUtils.isEmpty(password)) {
			SPPopupWarn
					.showSPToast(context, "请填写密码", Toast.LENGTH_LONG);
			return;
		}
		// 判断密码验证
		if (!RegexPattern.isPassWord(password)) {
			et_register_password.requestFocus();
			et_register_password
					.setError("密码格式错误，请使用a-zA-Z0-9!@#$%^&*()_+=-组成的6-20位字符进行设置");
			return;
		}
		// 以上通过，再判断是哪种注册方式，验证方式不同
		try {
			// Both branches pass the same registerBack(), so phone and normal registration store
			// the user in the same way.
			if (register_type == REGISTER_TYPE_PHONE) {
				// 如果是通过手机注册的方式，需要收到验证码
				String checkcode = et_register_check_code.getText().toString()
						.trim();
				if (TextUtils.isEmpty(checkcode)) {
					SPPopupWarn.showSPToast(context, "请填写手机验证码",
							Toast.LENGTH_LONG);
					return;
				}

				HttpHelper.getInstance().biuRegisterPhone(this, nameOrPhoneNum,
						password, checkcode, new BIUHttpCallback() {
							@Override
							public void onBack(JSONObject jo) {
								registerBack(jo, nameOrPhoneNum, password);
							}
						});
			} else if (register_type == REGISTER_TYPE_NORMAL) {
				HttpHelper.getInstance().biuRegisterNormal(this, nameOrPhoneNum,
						password, new BIUHttpCallback() {
							@Override
							public void onBack(JSONObject jo) {
								registerBack(jo, nameOrPhoneNum, password);
							}
						});
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when the reply has code 0. It maps "data" into a UserBean and overwrites the
	 * local-login fields with fixed values. It stores the password as returned by
	 * HttpHelper.executePass, then saves the user and reports success. Any other code, or any
	 * exception caught here, goes to the listener's onFailure with the message.
	 */
	private void registerBack(JSONObject jo, final String nameOrPhoneNum, final String password) {
		try {
			int code = jo.getInt("code");
			if (code == 0) {
				JSONObject data = jo.getJSONObject("data");
				UserBean userBean = new JsonUtil().parserJson(data, UserBean.class);
				userBean.setUserName(nameOrPhoneNum);
				userBean.setIMEILogin(false);
				userBean.setIsBind(1);
				userBean.setLongToken("");
				userBean.setRemember(true);
				userBean.setThirdLogin(false);
				userBean.setThirdPartName("");
				userBean.setNickname("");
				userBean.setPhoneNumber("");
				String encryptPassword = HttpHelper.getInstance().executePass(password);
				// The processed password is kept in the spare string field of the stored user
				// record.
				userBean.setSpareStr01(encryptPassword);
				
				UserNowBean userNowBean = new UserNowBean();
				userNowBean.setAll(userBean);
				// All UserNowBean rows are deleted before the insert, so only the newly registered
				// user is stored as current.
				SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
				SQLiteEasyHelper.getInstance().insertEDB(userNowBean);
				// The user record is updated by matching its userId against the value the server
				// returned.
				SQLiteEasyHelper.getInstance().updateEDB(userBean, "userId", userBean.getUserId());
				
				SPPopupWarn.showSPToast(context, "登录成功", Toast.LENGTH_LONG);
				// The shared login listener receives the token and userId before the screen
				// closes.
				Listeners.getInstance().biuBiuOnLoginListener.onSuccess(userBean.getToken(), userBean.getUserId());
				finish();
			} else {
				String message = jo.getString("message");
				Listeners.getInstance().biuBiuOnLoginListener.onFailure(message);
				SPPopupWarn.showSPToast(context, message,
						Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener.onFailure(e.getMessage());
		}
	}

	/**
	 * Goes back to LoginActivity instead of the previous screen, then closes this one with the
	 * common enter and exit animations.
	 */
	private void onKeyBack() {
		startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
		RegisterActivity.this.finish();
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter",
				"anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs onKeyBack(), and the event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The form is hidden while the activity is paused and shown again in onResume().
		ll_register_all.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		ll_register_all.setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes any SPPopupWarn loading dialog before the activity goes away.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}

}
