/*
 * Lets a user who forgot the password reset it in two server calls: first request an SMS code for
 * an account name and phone number, then submit account, phone, code and new password. Both
 * actions run the same local field checks first and stop at the first bad field. A successful code
 * request starts a once-per-second countdown, driven by the shared time field, that keeps the code
 * button disabled until time reaches 60. A successful reset, the title back button and the
 * hardware back key all leave through onKeyBack, which reopens LoginActivity.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.other.RegexPattern;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 忘记密码界面
 *
 */
public class FindPasswordActivity extends Activity {
	/**
	 * Kept so the anonymous listeners and callbacks can pass this activity wherever a Context is
	 * needed.
	 */
	private Context context;
	/**
	 * Seconds elapsed in the SMS-code countdown, 0 when idle; only the countdown Runnable reads,
	 * advances and resets it.
	 */
	private int time = 0;
	/**
	 * Resource ids in the fixed order that findView indexes, so moving an entry means changing the
	 * index that reads it.
	 */
	private int[] views;
	private ImageView iv_title_text;
	private Button btn_title_back;
	private LinearLayout ll_find_pwd_get_checkcode_layout;
	private EditText et_find_pwd_username;
	private EditText et_find_pwd_phone_num;
	private EditText et_find_pwd_check_code;
	private Button btn_find_pwd_get_check_code;
	private EditText et_reset_pwd;
	private Button btn_reset_pwd_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout is found by name through ViewUtil.getId, and findView must run before
		// fillData because fillData uses iv_title_text.
		View root = LayoutInflater.from(context).inflate(
				ViewUtil.getId(context, "biubiu_find_password", "layout"), null);
		setContentView(root);
		findView();
		fillData();
		AndroidUtil.addActivity(this);
	}

	/**
	 * findViewById
	 */
	private void findView() {
		views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context,
						"biubiu_ll_find_pwd_get_checkcode_layout", "id"),
				ViewUtil.getId(context, "biubiu_et_find_pwd_username", "id"),
				ViewUtil.getId(context, "biubiu_et_find_pwd_phone_num", "id"),
				ViewUtil.getId(context, "biubiu_et_find_pwd_check_code", "id"),
				ViewUtil.getId(context, "biubiu_btn_find_pwd_get_check_code",
						"id"),
				ViewUtil.getId(context, "biubiu_et_reset_pwd", "id"),
				ViewUtil.getId(context, "biubiu_btn_reset_pwd_submit", "id") };

		iv_title_text = (ImageView) this.findViewById(views[0]);
		btn_title_back = (Button) this.findViewById(views[1]);
		ll_find_pwd_get_checkcode_layout = (LinearLayout) this
				.findViewById(views[2]);
		et_find_pwd_username = (EditText) this.findViewById(views[3]);
		et_find_pwd_phone_num = (EditText) this.findViewById(views[4]);
		et_find_pwd_check_code = (EditText) this.findViewById(views[5]);
		btn_find_pwd_get_check_code = (Button) this.findViewById(views[6]);
		et_reset_pwd = (EditText) this.findViewById(views[7]);
		btn_reset_pwd_submit = (Button) this.findViewById(views[8]);

		// The title back button shares onKeyBack with the hardware back key, so both exits behave
		// the same.
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						onKeyBack();
					}
				}));

		btn_find_pwd_get_check_code.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						applyPhoneCodeByUserName();
					}
				}));

		btn_reset_pwd_submit.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						resetPwdSubmit();
					}
				}));
	}

	/**
	 * 设置标题图片
	 */
	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context,
				"biubiu_ic_img_title_text_find_password", "drawable"));
	}

	/**
	 * 方法 ： 根据用户本人输入的游戏账号,获取验证码
	 */
	private void applyPhoneCodeByUserName() {

		// 账号
		if (TextUtils.isEmpty(et_find_pwd_username.getText().toString())) {
			// Checks run in order, account then phone; each failure focuses its field, shows the
			// error there and returns, so at most one error is shown and no request is sent.
			et_find_pwd_username.requestFocus();
			et_find_pwd_username.setError("账号不能为空");
			return;
		}

		if (!RegexPattern.isLoginName(et_find_pwd_username.getText().toString())) {
			et_find_pwd_username.requestFocus();
			et_find_pwd_username
					.setError("帐号格式错误，请使用a-zA-Z0-9@._|组成的4-50位字符进行登录");
			return;
		}

		// 手机号
		if (TextUtils.isEmpty(et_find_pwd_phone_num.getText().toString())) {
			et_find_pwd_phone_num.requestFocus();
			et_find_pwd_phone_num.setError("手机号不能为空");
			return;
		}
		if (!RegexPattern.isPhone(et_find_pwd_phone_num.getText().toString())) {
			et_find_pwd_phone_num.requestFocus();
			et_find_pwd_phone_num.setError("手机号格式不正确");
			return;
		}

		// Reached only when both fields passed; the UnsupportedEncodingException thrown by the
		// HttpHelper call is only logged, so in that case the user sees nothing.
		try {
			HttpHelper.getInstance().biuGetphoneCheckCodeByUserName(
					context,
					et_find_pwd_username.getText().toString(),
					et_find_pwd_phone_num.getText().toString(),
					new HttpHelper.BIUHttpCallback() {
						@Override
						public void onBack(JSONObject object) {
							try {
								// Any code other than 0 shows the server's message field instead;
								// a missing code or message key falls into the JSONException
								// handler and is only logged.
								if (object.getInt("code") == 0) {
									// The countdown starts only after the server accepts the
									// request, so the button stays clickable while the request is
									// pending.
									final Handler checkCodeHandler = new Handler();
									// 60秒后才可重新获取短信
									checkCodeHandler
											.post(new Runnable() {
												@Override
												public void run() {
													// Runs once right away, then every 1000 ms: the
													// first run makes time 1 and shows 59秒, the sixtieth
													// shows 0秒, and the sixty-first, about 60 s after
													// the first, finds time at 60 and restores the
													// button.
													if (time < 60) {
														time++;
														String second = String
																.valueOf(60 - time);
														String btn_text = second
																+ "秒";
														btn_find_pwd_get_check_code
																.setEnabled(false);
														btn_find_pwd_get_check_code
																.setText(btn_text);
														checkCodeHandler
																.postDelayed(
																		this,
																		1000);
													} else {
														// Removes any still-queued copy of this Runnable;
														// time goes back to 0 so the next successful request
														// counts down from 60 again.
														checkCodeHandler
																.removeCallbacks(this);
														time = 0;
														btn_find_pwd_get_check_code
																.setEnabled(true);
														btn_find_pwd_get_check_code
																.setText("获取验证码");
													}
												}
											});
								} else {
									String msg = object.getString("message");
									SPPopupWarn.showSPToast(context, msg, Toast.LENGTH_LONG);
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

	/**
	 * 方法 ： 重置密码
	 */
	private void resetPwdSubmit() {

		// 账号
		if (TextUtils.isEmpty(et_find_pwd_username.getText().toString())) {
			// Repeats the account and phone checks and messages from applyPhoneCodeByUserName; a
			// rule changed in one method is not picked up by the other.
			et_find_pwd_username.requestFocus();
			et_find_pwd_username.setError("账号不能为空");
			return;
		}

		if (!RegexPattern.isLoginName(et_find_pwd_username.getText().toString())) {
			et_find_pwd_username.requestFocus();
			et_find_pwd_username
					.setError("帐号格式错误，请使用a-zA-Z0-9@._|组成的4-50位字符进行登录");
			return;
		}

		// 手机号
		if (TextUtils.isEmpty(et_find_pwd_phone_num.getText().toString())) {
			et_find_pwd_phone_num.requestFocus();
			et_find_pwd_phone_num.setError("手机号不能为空");
			return;
		}
		if (!RegexPattern.isPhone(et_find_pwd_phone_num.getText().toString())) {
			et_find_pwd_phone_num.requestFocus();
			et_find_pwd_phone_num.setError("手机号格式不正确");
			return;
		}

		// 验证码
		if (TextUtils.isEmpty(et_find_pwd_check_code.getText().toString())) {
			// The code is only checked for being non-empty; whether it is correct is decided by
			// the server.
			et_find_pwd_check_code.requestFocus();
			et_find_pwd_check_code.setError("请获取验证码");
			return;
		}

		// 密码
		if (!RegexPattern.isPassWord(et_reset_pwd.getText().toString())) {
			// The new password is checked only against RegexPattern.isPassWord, with no separate
			// emptiness test.
			et_reset_pwd.requestFocus();
			et_reset_pwd
					.setError("密码格式错误，请使用a-zA-Z0-9!@#$%^&*()_+=-组成的6-20位字符进行设置");
			return;
		}
		// 重置密码接口
		try {
			// Sends the four field values as they read at submit time, not the values used when
			// the code was requested.
			HttpHelper.getInstance().biuResetPwdByPhone(
					context,
					et_find_pwd_username.getText().toString(),
					et_find_pwd_phone_num.getText().toString(),
					et_find_pwd_check_code.getText().toString(),
					et_reset_pwd.getText().toString(), new HttpHelper.BIUHttpCallback() {
						@Override
						public void onBack(JSONObject object) {
							try {
								if (object.getInt("code") == 0) {
									// On success the user is told, then sent to login through
									// onKeyBack, which also finishes this screen.
									SPPopupWarn.showSPToast(context, "重置密码成功", Toast.LENGTH_LONG);
									onKeyBack();
								} else {
									String msg = object.getString("message");
									SPPopupWarn.showSPToast(context, msg, Toast.LENGTH_LONG);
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

	/**
	 * 返回上一层Activity
	 */
	private void onKeyBack() {
		// Opens LoginActivity explicitly instead of relying on the back stack, then finishes;
		// overridePendingTransition comes after finish so the enter and exit animations apply to
		// this switch.
		this.startActivity(new Intent(FindPasswordActivity.this,
				LoginActivity.class));
		this.finish();
		FindPasswordActivity.this.overridePendingTransition(
				ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
				ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key takes the same route as the title back button; the result of
			// super.onKeyDown is still returned for every key.
			onKeyBack();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses SPPopupWarn's loading dialog before the activity is torn down.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
