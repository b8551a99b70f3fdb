/*
 * This activity lets a signed-in user attach a username and password to their account. onCreate
 * inflates a layout looked up by name. findView binds the widgets and loads the first stored
 * UserNowBean row into the shared static userNowBean, and fillData sets the title image.
 * bindSubmitAccount checks the three inputs, sends the stored token with the new credentials
 * through HttpHelper, and on success rebuilds and re-saves the stored user, logs out and returns
 * to UserCenterActivity. The static fields outlive each instance and keep whatever was loaded
 * last.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class BindAccountUserNameActivity extends Activity {

	/**
	 * Being static, these are shared by every instance of the activity. They start as an empty
	 * list and a blank bean, and keep their previous values whenever the database query in
	 * findView yields null or throws.
	 */
	protected static List<UserNowBean> usersList = new ArrayList<UserNowBean>();
	protected static UserNowBean userNowBean = new UserNowBean();
	
	private Context context;

	/**
	 * Resource IDs are resolved by name at runtime, so each index here must match the cast and
	 * field it feeds below; for example, index 6 must stay the submit button.
	 */
	private int[] views;
	private ImageView iv_title_text;
	private Button btn_title_back;
	private EditText et_bind_account_ID;
	private EditText et_bind_account_username;
	private EditText et_bind_account_pwd;
	private EditText et_bind_account_pwd_confirm;
	private Button btn_bind__submit_account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout is found by its resource name through ViewUtil rather than a generated
		// constant, and it is inflated without a parent before being set as the content view.
		View mainView = LayoutInflater.from(context).inflate(ViewUtil.getId(
				context, "biubiu_bind_account_username", "layout"), null);
		setContentView(mainView);
		
		// findView must run first because fillData writes into iv_title_text, which findView
		// assigns.
		findView();
		fillData();
	}
	
	private void findView() {
		views = new int[] {ViewUtil.getId(context, "iv_title_text", "id"),
			               ViewUtil.getId(context, "btn_title_back", "id"),
			               ViewUtil.getId(context, "biubiu_et_bind_account_ID", "id"),
			               ViewUtil.getId(context, "biubiu_et_bind_account_username", "id"),
			               ViewUtil.getId(context, "biubiu_et_bind_account_pwd", "id"),
			               ViewUtil.getId(context, "biubiu_et_bind_account_pwd_confirm", "id"),
			               ViewUtil.getId(context, "biubiu_btn_bind__submit_account", "id")
						  };
		
		iv_title_text = (ImageView)findViewById(views[0]);
		btn_title_back = (Button)findViewById(views[1]);
		et_bind_account_ID = (EditText)findViewById(views[2]);
		et_bind_account_username = (EditText)findViewById(views[3]);
		et_bind_account_pwd = (EditText)findViewById(views[4]);
		et_bind_account_pwd_confirm = (EditText)findViewById(views[5]);
		btn_bind__submit_account = (Button)findViewById(views[6]);
		
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				onKeyBack();
			}
		}));
		
		try {
			// The query runs twice: once to test for null and again for the value. Only a non-null
			// list replaces the shared user with its first row. On null or any caught reflection
			// exception, the earlier static userNowBean stays, and its userId fills the ID field.
			if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null)!=null) {
				usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
				Log.e("----BindAccountUserNameActivity-showUserInformation----", usersList.toString());
				userNowBean = usersList.get(0);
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
		et_bind_account_ID.setText(userNowBean.getUserId());
		
		btn_bind__submit_account.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			@Override
			public void onClicked(View v) {
				bindSubmitAccount();
			}
		}));
	}
	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_bind_account", "drawable"));
	}
	
	public void bindSubmitAccount() {
		// The checks run in the order username, password, confirmation. The first failure focuses
		// that field, sets its error and returns, so one click shows at most one error and sends
		// nothing.
		if (!RegexPattern.isRegistName(et_bind_account_username.getText().toString())) {
			et_bind_account_username.requestFocus();
			et_bind_account_username.setError("帐号格式错误，请使用a-zA-Z0-9@._|组成的4-50位字符进行绑定");
			return;
		}
		if (!RegexPattern.isPassWord(et_bind_account_pwd.getText().toString())) {
			et_bind_account_pwd.requestFocus();
			et_bind_account_pwd.setError("密码格式错误，请使用a-zA-Z0-9!@#$%^&*()_+=-组成的6-20位字符进行设置");
			return;
		}
		if (!et_bind_account_pwd.getText().toString().equals(et_bind_account_pwd_confirm.getText().toString())) {
			et_bind_account_pwd_confirm.requestFocus();
			et_bind_account_pwd_confirm.setError("两次输入密码不一致");
			return;
		}
			
		try {
				// The stored user's token authorises the request. The callback receives the
				// server's JSON reply.
				HttpHelper.getInstance().biuBindAccountUserName(context, 
						userNowBean.getToken(), 
						et_bind_account_username.getText().toString(), 
						et_bind_account_pwd.getText().toString(), new BIUHttpCallback() {
					@Override
					public void onBack(JSONObject jsonObject) {
						try {
							int code = jsonObject.getInt("code");
							// Only code 0 counts as success; any other code shows a generic
							// failure toast and leaves the stored user unchanged.
							if(code==0){
								// The reply's data object gives the base bean. The fields below
								// are then overwritten from the form and from the previously
								// loaded static userNowBean, because the local of the same name is
								// only declared further down.
								UserBean userBean = new JsonUtil().parserJson(jsonObject.getJSONObject("data"), UserBean.class);
								userBean.setUserName(et_bind_account_username.getText().toString());
								userBean.setIMEILogin(false);
								userBean.setIsBind(1); // 1 已绑定
								userBean.setLongToken(userNowBean.getLongToken());
								userBean.setRemember(false);
								userBean.setThirdLogin(false);
								userBean.setThirdPartName("");
								userBean.setNickname(userNowBean.getNickname());
								userBean.setUserId(userNowBean.getUserId());
								userBean.setPhoneNumber(userNowBean.getPhoneNumber());
								// SpareStr01 stores the result of executePass applied to the new
								// password, not the raw text.
								userBean.setSpareStr01(HttpHelper.getInstance().executePass(et_bind_account_pwd.getText().toString()));
								// This local shadows the static field, so the shared userNowBean
								// in memory is not updated here; only the database gets the new
								// values.
								UserNowBean userNowBean = new UserNowBean();
								userNowBean.setAll(userBean);
								try {
									// Deleting every UserNowBean row before inserting keeps a
									// single current-user row. The UserBean row with the same
									// userId is then updated separately.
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
								// After saving, the user is logged out and told to sign in again,
								// and the activity leaves for the user centre.
								BraviNex.getInstance().BraviNexLogout();
								SPPopupWarn.showSPToast(context, "绑定账号成功!请重新登录", Toast.LENGTH_LONG);
								onKeyBack();
							}
							else{
								SPPopupWarn.showSPToast(context, "绑定账号失败", Toast.LENGTH_LONG);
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
	 * Back navigation opens UserCenterActivity, finishes this activity and applies enter and exit
	 * animations looked up by name.
	 */
	private void onKeyBack() {
		Intent userCenterActivityintent = new Intent(BindAccountUserNameActivity.this,UserCenterActivity.class);
		BindAccountUserNameActivity.this.startActivity(userCenterActivityintent);
		BindAccountUserNameActivity.this.finish();
		BindAccountUserNameActivity.this.overridePendingTransition(
				ViewUtil.getId(context, "biubiu_ac_enter", "anim"),ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onKeyBack before the default handling runs.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Any SPPopupWarn loading dialog is dismissed before the activity is torn down.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
