/*
 * This activity binds a phone number to the current account in two steps: request a verification
 * code for the number, then submit the number with that code. fillData loads the first stored
 * UserNowBean into a shared static field and reveals a password field for IMEI or third-party
 * logins. getBindPhoneCheckCode starts a 60-second button countdown once the server accepts the
 * request. submitBindPhone rebuilds the stored user from the reply and the old record, replaces
 * the saved rows, logs out and leaves. The isNeedBack intent extra decides whether leaving opens
 * UserCenterActivity.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.httphelper.HttpHelper.BIUHttpCallback;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobilePhoneActivity extends Activity {

	/**
	 * These are static and shared across instances. They keep their earlier values whenever the
	 * query in fillData yields null or throws.
	 */
	protected static List<UserNowBean> usersList = new ArrayList<UserNowBean>();
	protected static UserNowBean userNowBean = new UserNowBean();

	/**
	 * It defaults to true and is overwritten from the "isNeedBack" extra in onCreate. When false,
	 * leaving only finishes this activity.
	 */
	private boolean isNeedBack = true;
	
	/**
	 * This counts countdown ticks, from 0 up to 60, and is reset to 0 when the countdown ends so
	 * that a later request starts fresh.
	 */
	private int time = 0;// 验证码时间计数
	
	private Context context;

	private ImageView iv_title_text;
	private Button btn_title_back;
	private EditText et_bind_mobile_phone_num;
	private EditText et_bind_mobile_phone_check_code;
	private Button btn_bind_mobile_phone_get_check_code;
	private Button btn_bind__mobile_phone_submit_check;
	private EditText et_bind_mobile_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View mainView = LayoutInflater.from(context).inflate(
				ViewUtil.getId(context, "biubiu_bind_mobile_phone", "layout"),null);
		setContentView(mainView);
		isNeedBack = getIntent().getBooleanExtra("isNeedBack", true);
		findView();
		fillData();
		// The activity is registered with AndroidUtil after its views are ready.
		AndroidUtil.addActivity(this);
	}
	
	private void findView() {
		// Each index must match the cast and field below; for example, index 6 feeds the password
		// EditText.
		int[] views = new int[] { ViewUtil.getId(context, "iv_title_text","id"),
						  ViewUtil.getId(context, "btn_title_back", "id"),
						  ViewUtil.getId(context, "biubiu_et_bind_mobile_phone_num","id"),
						  ViewUtil.getId(context, "biubiu_et_bind_mobile_phone_check_code", "id"),
						  ViewUtil.getId(context, "biubiu_btn_bind_mobile_phone_get_check_code", "id"),
						  ViewUtil.getId(context,"biubiu_btn_bind__mobile_phone_submit_check","id"),		
						  ViewUtil.getId(context, "et_bind_mobile_password","id")
						};
		iv_title_text = (ImageView)findViewById(views[0]);
		btn_title_back = (Button)findViewById(views[1]);
		et_bind_mobile_phone_num = (EditText)findViewById(views[2]);
		et_bind_mobile_phone_check_code = (EditText)findViewById(views[3]);
		btn_bind_mobile_phone_get_check_code = (Button)findViewById(views[4]);
		btn_bind__mobile_phone_submit_check = (Button)findViewById(views[5]);
		et_bind_mobile_password = (EditText)findViewById(views[6]);
		
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
				}));
		btn_bind_mobile_phone_get_check_code.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						getBindPhoneCheckCode();
					}
				}));
		btn_bind__mobile_phone_submit_check.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						submitBindPhone();
					}
				}));
	}
	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context,"biubiu_ic_img_title_text_bind_phone", "drawable"));
		try {
			if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class,null, null) != null) {
				usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class,null, null);
				Log.e("-----showUserInformation----",usersList.toString());
				userNowBean = usersList.get(0);
				// The password input appears only for IMEI or third-party logins. For those
				// accounts, submitBindPhone turns the typed password into a stored credential.
				if (userNowBean.isIMEILogin() || userNowBean.isThirdLogin()) {
					et_bind_mobile_password.setVisibility(View.VISIBLE);
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
	
	public void getBindPhoneCheckCode() {
		// An invalid number sets an error on the field and returns before any request is sent.
		if (!RegexPattern.isPhone(et_bind_mobile_phone_num.getText().toString())) {
			et_bind_mobile_phone_num.requestFocus();
			et_bind_mobile_phone_num.setError("手机号格式不正确");
			return;
		}
		
			try {
				// The token, the number and the purpose string "bindphone" are sent. The reply
				// decides whether the countdown starts.
				HttpHelper.getInstance().biuApplyBindPhoneCode(context, userNowBean.getToken(), et_bind_mobile_phone_num.getText().toString(), "bindphone",
						new BIUHttpCallback() {
							@Override
							public void onBack(JSONObject jsonObject) {
								try {
									int code = jsonObject.getInt("code");
									if(code==0){
										Handler checkCodeHandler = new Handler();
										// The first run happens at once and each later run is
										// posted 1000 ms later. Trace: time 0→1 shows "59秒", and
										// so on, until time 59→60 shows "0秒". The next run sees
										// 60, resets the counter and re-enables the button, so the
										// button stays disabled for about 60 seconds.
										checkCodeHandler.post(new Runnable() {
											@Override
											public void run() {
												if (time < 60) {
													time++; 
													String timeText = String.valueOf(60 - time);
													timeText = timeText + "秒";
													btn_bind_mobile_phone_get_check_code.setEnabled(false);
													btn_bind_mobile_phone_get_check_code.setText(timeText);
													checkCodeHandler.postDelayed(this, 1000);// 设置延迟时间为1000毫秒
												} else {
													// This run does not re-post itself, so the loop
													// stops here.
													checkCodeHandler.removeCallbacks(this);
													time = 0;
													btn_bind_mobile_phone_get_check_code.setEnabled(true);
													btn_bind_mobile_phone_get_check_code.setText("获取验证码");
												}
											}
										});
									}
									else{
										// On failure the server's own message is shown to the
										// user.
										String error = jsonObject.getString("message");
										SPPopupWarn.showSPToast(context, error, Toast.LENGTH_LONG);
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
	
	public void submitBindPhone() {
		// The password is read even when its field is hidden, in which case it may be empty. It
		// only matters for IMEI or third-party accounts below.
		final String bindPassword =et_bind_mobile_password.getText().toString();
		if(!RegexPattern.isPhone(et_bind_mobile_phone_num.getText().toString())){
			et_bind_mobile_phone_num.requestFocus();
			et_bind_mobile_phone_num.setError("手机号格式不正确!");
			return;
		}
		// Only an empty code is rejected here; whether the code is correct is decided by the
		// server's reply.
		if(et_bind_mobile_phone_check_code.getText().toString().equals("")){
			et_bind_mobile_phone_check_code.requestFocus();
			et_bind_mobile_phone_check_code.setError("验证码不正确!");
			return;
		}
		
		
			try {
				HttpHelper.getInstance().biuBindPhone(context, userNowBean.getToken(), 
						et_bind_mobile_phone_num.getText().toString(),
						et_bind_mobile_phone_check_code.getText().toString(),bindPassword,
						new BIUHttpCallback() {
					@Override
					public void onBack(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("code");
							if(code==0){
								// The reply's data object gives the base bean. Its other fields
								// are copied from the previously loaded static userNowBean,
								// because the local that shadows it is declared further down.
								UserBean userBean = new JsonUtil().parserJson(jsonObject.getJSONObject("data"), UserBean.class);
								// If the username was the old phone number, it follows the new
								// number; otherwise it is kept. A null phone number on the stored
								// user keeps the username.
								if (userNowBean.getPhoneNumber() != null && userNowBean.getPhoneNumber().equals(userNowBean.getUserName())) {
									userBean.setUserName(et_bind_mobile_phone_num.getText().toString());
								} else {
									userBean.setUserName(userNowBean.getUserName());
								}
								userBean.setIMEILogin(false);
								userBean.setIsBind(1); // 1 已绑定
								userBean.setRemember(userNowBean.isRemember());
								userBean.setThirdLogin(userNowBean.isThirdLogin());
								userBean.setThirdPartName(userNowBean.getThirdPartName());
								userBean.setNickname(userNowBean.getNickname());
								userBean.setUserId(userNowBean.getUserId());
								// IMEI or third-party accounts become phone-and-password logins:
								// the username becomes the number, SpareStr01 holds executePass of
								// the typed password, and the remember and third-party flags are
								// cleared. Other accounts keep their previous SpareStr01.
								if (userNowBean.isIMEILogin() || userNowBean.isThirdLogin()) {
									userBean.setUserName(et_bind_mobile_phone_num.getText().toString());
									userBean.setSpareStr01(HttpHelper.getInstance().executePass(bindPassword));
									userBean.setRemember(false);
									if (userNowBean.isThirdLogin()) {
										userBean.setThirdLogin(false);
									}
								} else {
									userBean.setSpareStr01(userNowBean.getSpareStr01());
								}
								// The new number is set last, so it is stored whatever branch was
								// taken above.
								userBean.setPhoneNumber(et_bind_mobile_phone_num.getText().toString());
								// This local shadows the static field, so only the database
								// receives the rebuilt user.
								UserNowBean userNowBean = new UserNowBean();
								userNowBean.setAll(userBean);
								try {
									// Deleting all UserNowBean rows before inserting leaves one
									// current-user row. The matching UserBean row is then updated
									// by userId.
									SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);  
									SQLiteEasyHelper.getInstance().insertEDB(userNowBean); 
									SQLiteEasyHelper.getInstance().updateEDB(userBean, "userId", userBean.getUserId());
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								}
								// On success the server's message is shown as well, and then the
								// user is logged out and the activity leaves.
								String error = jsonObject.getString("message");
								SPPopupWarn.showSPToast(context, error, Toast.LENGTH_LONG);
								Log.i("绑定手机成功", error);
								BraviNex.getInstance().BraviNexLogout();
								onKeyBack();
							}
							else{
								String error = jsonObject.getString("message");
								SPPopupWarn.showSPToast(context, error, Toast.LENGTH_LONG);
								Log.i("绑定手机失败", error);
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
	
	private void onKeyBack() {
		// The user centre is opened only when the caller asked for it; the activity is finished
		// either way.
		if (isNeedBack) {
			startActivity(new Intent(BindMobilePhoneActivity.this, UserCenterActivity.class));
		}
		finish();
		overridePendingTransition(
				ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
				ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onKeyBack, which respects isNeedBack, before the default
		// handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Any SPPopupWarn loading dialog is dismissed before the activity is destroyed.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
	
}
