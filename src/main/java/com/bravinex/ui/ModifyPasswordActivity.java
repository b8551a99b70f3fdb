/*
 * Lets a signed-in user change the password. modifyPassWord loads the stored user into the static
 * userNowBean, checks the form fields, and sends the change to the server with the user's token.
 * On success, the callback builds a new UserBean from the reply, copies over the local fields the
 * reply lacks, and replaces the stored UserNowBean before returning to the user center. Toasts for
 * both success and failure go through modifyHandler.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.other.RegexPattern;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends Activity{
	private Context context;
	private Button btn_title_back;
	private ImageView iv_title_text;
	private EditText et_old_pwd,et_confirm_new_pwd,et_new_pwd;
	private Button btn_modify_pwd;
	/**
	 * These static fields are shared by every instance and keep the last loaded user after the
	 * activity ends.
	 */
	protected static List<UserNowBean> usersList = new ArrayList<UserNowBean>();
	protected static UserNowBean userNowBean = new UserNowBean();
	public static Bundle modifyPwdBundle ;
	private int[] views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View v = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_modify_password", "layout"), null);
		setContentView(v);
		findView();
		fillData();
		AndroidUtil.addActivity(this);
	}
	
	private void findView(){
		views = new int[]{
				ViewUtil.getId(context, "iv_title_text", "id"),//iv
				ViewUtil.getId(context, "btn_title_back", "id"),//返回
				ViewUtil.getId(context, "biubiu_et_old_pwd", "id"),//原密码
				ViewUtil.getId(context, "biubiu_et_new_pwd", "id"),//新密码
				ViewUtil.getId(context, "biubiu_et_confirm_new_pwd", "id"),//确认新密码
				ViewUtil.getId(context, "biubiu_btn_modify_pwd", "id"),//确认修改
		};
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		et_old_pwd = (EditText) findViewById(views[2]);
		et_new_pwd = (EditText) findViewById(views[3]);
		et_confirm_new_pwd = (EditText) findViewById(views[4]);
		btn_modify_pwd = (Button) findViewById(views[5]);
		
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			public void onClicked(View v) {
				onKeyBack();
			}
		}));
		btn_modify_pwd.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			public void onClicked(View v) {
				modifyPassWord();
			}
		}));
	}
	
	private void fillData(){
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_modify_password", "drawable"));
	}
	
	/**
	 * 直接修改密码
	 */
	public void modifyPassWord(){
		try {
			// If the query returns null, userNowBean keeps whatever it held before; at first that
			// is an empty UserNowBean.
			if(SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null) !=null){
				usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
				userNowBean = usersList.get(0);
			}
			
			final String oldpwd = et_old_pwd.getText().toString();
			final String newpwd = et_new_pwd.getText().toString();
			String confirmPwd = et_confirm_new_pwd.getText().toString();
			// The checks run in order: both fields filled, then the new password's format, then a
			// match with the confirmation. A request is sent only when all three pass.
			if(TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(oldpwd)){
				SPPopupWarn.showSPToast(context, "请填写密码", Toast.LENGTH_LONG);
				return;
			}else if(!RegexPattern.isPassWord(newpwd)){
				et_new_pwd.requestFocus();
				et_new_pwd.setError("密码格式错误，请使用a-zA-Z0-9!@#$%^&*()_+=-组成的6-20位字符进行设置");
				return;
			}else if(newpwd.equals(confirmPwd)){
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							HttpHelper.getInstance().biuModifyPassWord(context, userNowBean.getToken(), oldpwd, newpwd
									, new HttpHelper.BIUHttpCallback() {
										
										@Override
										public void onBack(JSONObject result) {
											try {
												if(result.getInt("code") == 0){
													UserBean user = null;
													JsonUtil jsona = new JsonUtil();
													// Fields the reply does not carry are copied from
													// the old local record, so the rewritten record
													// keeps its login mode, binding and identity.
													user = jsona.parserJson(result.getJSONObject("data"), UserBean.class);
													user.setUserName(userNowBean.getUserName());
													user.setIMEILogin(userNowBean.isIMEILogin());
													user.setIsBind(userNowBean.getIsBind());
													user.setLongToken(userNowBean.getLongToken());
													user.setRemember(userNowBean.isRemember());
													user.setThirdLogin(userNowBean.isThirdLogin());
													user.setThirdPartName(userNowBean.getThirdPartName());
													user.setNickname(userNowBean.getNickname());
													user.setUserId(userNowBean.getUserId());
													user.setPhoneNumber(userNowBean.getPhoneNumber());
													// Stores the value executePass derives from the new
													// password, not the raw text.
													user.setSpareStr01(HttpHelper.getInstance().executePass(newpwd));
													UserNowBean mUserNowBean =new UserNowBean();
													mUserNowBean.setAll(user);
													try {
														// All UserNowBean rows are deleted before the
														// insert, so exactly one current user remains. Then
														// the UserBean row keyed by userId is updated.
														// Database failures are only printed; the toast and
														// navigation still happen.
														SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
														SQLiteEasyHelper.getInstance().insertEDB(mUserNowBean);
														SQLiteEasyHelper.getInstance().updateEDB(user, "userId", user.getUserId());
													} catch (IllegalAccessException e) {
														e.printStackTrace();
													} catch (IllegalArgumentException e) {
														e.printStackTrace();
													} catch (InvocationTargetException e) {
														e.printStackTrace();
													} catch (NoSuchMethodException e) {
														e.printStackTrace();
													}
													
													// Toasts go through modifyHandler, so they appear on
													// the thread that created it, whichever thread the
													// callback runs on.
													Message msg = new Message();
													msg.obj = "修改密码成功";
													modifyHandler.sendMessage(msg);
													
													// Only a successful change leaves the screen; on
													// failure the form stays open with the server
													// message shown.
													onKeyBack();
												}else {
													String message = result.getString("message");
													Message msg = new Message();
													msg.obj = message;
													modifyHandler.sendMessage(msg);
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
				});
			}else {
				et_confirm_new_pwd.requestFocus();
				et_confirm_new_pwd.setError("两次密码不一致，请检查后重新输入");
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
	
	Handler modifyHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is either the success text or the server's message string, and it must not
			// be null.
			SPPopupWarn.showSPToast(context, msg.obj.toString(), Toast.LENGTH_LONG);
		}
	};
	
	private void onKeyBack() {
		Intent intent = new Intent(ModifyPasswordActivity.this,UserCenterActivity.class);
		startActivity(intent);
		finish();
		// The transition is applied after starting UserCenterActivity and finishing, so it
		// animates the move to that screen.
		ModifyPasswordActivity.this.overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After onKeyBack runs, the key event is still passed on to the superclass.
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
