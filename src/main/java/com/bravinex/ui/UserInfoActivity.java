/*
 * Shows the signed-in user's profile and routes to the account, password and phone-binding
 * screens. onCreate looks up views by resource name and wires the buttons, then getUserInformation
 * reads the stored current user. With no stored user or an empty token it sends the user to login.
 * Otherwise it requests the profile with the token, and the callback merges the reply with locally
 * held login fields, rewrites the stored record, builds the static bundle and fills the views. The
 * bind and phone buttons read that static bundle and do nothing while it is null.
 */
package com.bravinex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.NetUtils;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends Activity {

	/**
	 * Ids resolved by name in findView; the array order must match the casts that follow, e.g.
	 * views[6] is the copy button and views[9] the phone-binding button.
	 */
	private int[] views;
	private Button btn_title_back;
	private Button btn_user_info_bindaccount_or_modifypwd;
	private Button btn_user_info_bindphonenum_or_modifybindphonenum;
	/**
	 * Static, so it outlives this instance; it is assigned only in the profile callback and read
	 * by the click handlers for isbind, phonenum and username.
	 */
	public static Bundle bundle;
	private ImageView iv_title_text;
	private Context context;
	private TextView tx_user_info_ID;
	private TextView tx_user_info_account;
	private TextView tx_user_info_device_num;
	private TextView tx_user_info_nickname;
	private TextView tx_user_info_phone_num;
	private Button btn_user_info_copy_device_num;
	/**
	 * Replaced in getUserInformation with the rows read from the local database; only the first
	 * row is used as the current user.
	 */
	protected static List<UserNowBean> usersList = new ArrayList<UserNowBean>();
	/**
	 * The callback reads the stored login fields and third-party name from this record after the
	 * request returns.
	 */
	protected static UserNowBean userNowBean = new UserNowBean();
	
	private ClipboardManager mClipboard = null;
	/**
	 * Set to the full encoded device id once the callback runs; until then the copy button copies
	 * this single space.
	 */
	private String uuid=" ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Layout id is looked up by name and type through ViewUtil.getId rather than a generated R
		// constant, as are all ids, drawables and animations here.
		int layoutID = ViewUtil.getId(context, "biubiu_user_info", "layout");
		View v = inflater.inflate(layoutID, null);
		setContentView(v);
		findView();
		fillData();
		getUserInformation();
		AndroidUtil.addActivity((Activity) this);
	}

	private void findView() {
		views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "biubiu_tx_user_info_ID", "id"),
				ViewUtil.getId(context, "biubiu_tx_user_info_account", "id"),
				ViewUtil.getId(context,
						"biubiu_btn_user_info_bindaccount_or_modifypwd", "id"),
				ViewUtil.getId(context, "biubiu_tx_user_info_device_num", "id"),
				ViewUtil.getId(context,
						"biubiu_btn_user_info_copy_device_num", "id"),
				ViewUtil.getId(context, "biubiu_tx_user_info_nickname", "id"),
				ViewUtil.getId(context, "biubiu_tx_user_info_phone_num", "id"),
				ViewUtil.getId(
						context,
						"biubiu_btn_user_info_bindphonenum_or_modifybindphonenum",
						"id") };
		iv_title_text = (ImageView) this.findViewById(views[0]);
		btn_title_back = (Button) this.findViewById(views[1]);
		tx_user_info_ID = (TextView) this.findViewById(views[2]);
		tx_user_info_account = (TextView) this.findViewById(views[3]);
		btn_user_info_bindaccount_or_modifypwd = (Button) this
				.findViewById(views[4]);
		tx_user_info_device_num = (TextView) this.findViewById(views[5]);
		btn_user_info_copy_device_num = (Button) this.findViewById(views[6]);
		tx_user_info_nickname = (TextView) this.findViewById(views[7]);
		tx_user_info_phone_num = (TextView) this.findViewById(views[8]);
		btn_user_info_bindphonenum_or_modifybindphonenum = (Button) this
				.findViewById(views[9]);
		
		// 返回按钮监听
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
				}));

		// 绑定账号或修改密码监听
		btn_user_info_bindaccount_or_modifypwd.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View v) {
						if (bundle == null) return;
						// isbind 1 opens password change; any other value, including a missing key
						// that getInt reads as 0, opens account binding.
						if (bundle.getInt("isbind") == 1) {
							startActivity(new Intent(UserInfoActivity.this,
									ModifyPasswordActivity.class));
						} else {
							startActivity(new Intent(UserInfoActivity.this,
									BindAccountUserNameActivity.class));
						}
						// The enter/exit animations are applied right after finish so they cover
						// the switch to the next screen.
						UserInfoActivity.this.finish();
						overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
								 ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
					}
		}));
		
		// 复制按钮监听
		btn_user_info_copy_device_num.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					
					@SuppressLint("NewApi")
					@Override
					public void onClicked(View v) {
						 // The clipboard service is fetched on first click and reused afterwards.
						 if (mClipboard == null) {
						       mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					    }
					    //新建一个粘贴数据对象
					    ClipData data = ClipData.newPlainText("uuid", uuid);
					    //放到粘贴板上
					    mClipboard.setPrimaryClip(data);
					    
					    SPPopupWarn.showSPToast(context, "复制设备号成功！", Toast.LENGTH_LONG);
					}
		}));
		
		// 绑定手机号码或更换绑定手机号码监听
		btn_user_info_bindphonenum_or_modifybindphonenum.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View v) {
						if (bundle == null) return;
						// A null or empty stored phone number leads to binding; otherwise the
						// current number and user name are passed to the unbind screen.
						if(TextUtils.isEmpty(bundle.getString("phonenum"))){
							startActivity(new Intent(UserInfoActivity.this,
										BindMobilePhoneActivity.class));
							UserInfoActivity.this.finish();
							overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
										 ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
						}else{
							Intent intent = new Intent();
							intent.putExtra("UnBindphonenum", bundle.getString("phonenum"));
							// For third-party logins this is the fixed label put in the bundle,
							// not the real user name.
							intent.putExtra("UnBindusername", bundle.getString("username"));
							intent.setClass(UserInfoActivity.this,
										UnBindMobilePhoneActivity.class);
							startActivity(intent);
							UserInfoActivity.this.finish();
							overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
										 ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
						}
					}
		}));
	}


	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_userinfo", "drawable"));
    }
	
	/**
	 * Reads the current user from the local database and either redirects to login or fetches the
	 * profile; all later screen state comes from the asynchronous callback.
	 */
	public void getUserInformation() {
		try {
			//从本地获得用户信息
			if(SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null)!=null){
				usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
				Log.e("-----UserCenterActivity---showUserInformation-1---", usersList.toString());
				userNowBean = usersList.get(0);
				// A stored user with an empty token still counts as logged out.
				if (userNowBean.getToken().isEmpty()) {
					SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
					startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
					UserInfoActivity.this.finish();
					overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
							 ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
				} else {
					try {
						// Sends the stored token; onBack receives the parsed JSON reply.
						HttpHelper.getInstance().biuGetUserInfo(context,userNowBean.getToken(),new HttpHelper.BIUHttpCallback() {
									@Override
									public void onBack(JSONObject resultJson) {
										try {
											int code = resultJson.getInt("code");
											// Code 0 means success and carries the profile under
											// data; any other code shows the reply's message field
											// as a toast.
											if (code == 0) {
												UserBean bean = new JsonUtil().parserJson(resultJson.getJSONObject("data"), UserBean.class);
												// A blank user name from the server is replaced by
												// the stored one.
												if(TextUtils.isEmpty(bean.getUserName())){
													bean.setUserName(userNowBean.getUserName());
												}
												// These login-state fields are always taken from the
												// stored record, overriding whatever the parser set
												// on bean.
												bean.setIMEILogin(userNowBean.isIMEILogin());
												bean.setIsBind(userNowBean.getIsBind());
												bean.setLongToken(userNowBean.getLongToken());
												bean.setRemember(userNowBean.isRemember());
												bean.setThirdLogin(userNowBean.isThirdLogin());
												bean.setThirdPartName(userNowBean.getThirdPartName());
												bean.setSpareStr01(userNowBean.getSpareStr01());
												
												UserNowBean userNow= new UserNowBean();
												userNow.setAll(bean);
												// 更新数据库中的该用户
												try {
													// All UserNowBean rows are deleted before inserting
													// the new one, so the table holds just this user;
													// the bean row is then updated by userId.
													SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
													SQLiteEasyHelper.getInstance().insertEDB(userNow);
													SQLiteEasyHelper.getInstance().updateEDB(bean, "userId",bean.getUserId());
												} catch (IllegalAccessException e) {
													e.printStackTrace();
												} catch (IllegalArgumentException e) {
													e.printStackTrace();
												} catch (InvocationTargetException e) {
													e.printStackTrace();
												} catch (NoSuchMethodException e) {
													e.printStackTrace();
												}

												// For a third-party login, a fixed label is shown in
												// place of the user name. Only "qq", "sina" (weibo) and
												// "weixin" are matched; any other value falls
												// through to the real name.
												Bundle b = new Bundle();
												if ("qq".equals(userNowBean.getThirdPartName()))
													b.putString("username","QQ账号");
												else if("sina".equals(userNowBean.getThirdPartName())) // ThirdPartyLoginActivity stores weibo as "sina"
													b.putString("username","微博账号");
												else if("weixin".equals(userNowBean.getThirdPartName()))
													b.putString("username","微信账号");
												else
													b.putString("username",userNow.getUserName());
												// The remaining bundle values come from the rebuilt
												// record, so they reflect the server reply merged
												// with the stored fields.
												b.putString("userid",userNow.getUserId());
												b.putInt("isbind",userNow.getIsBind());
												b.putString("phonenum",userNow.getPhoneNumber());
												b.putString("nickname",userNow.getNickname());
												// Published only after every key is set, so handlers
												// never see a half-filled bundle.
												bundle = b;
												
												try {
													// Masks the device id as its first 8 characters,
													// "***", then its last 8; for a 36-character id that
													// keeps indices 0–7 and 28–35, giving 19 characters.
													NetUtils.DeviceUuidFactory u = new NetUtils.DeviceUuidFactory(UserInfoActivity.this.context);
													uuid = NetUtils.encodeUtf8(u.getDeviceUuid().toString());
													uuid.substring(9, uuid.length()-8);
													String uuidStart =uuid.substring(0, 8);
													// 只显示设备号的首尾部分
													String masked = uuidStart+"***"+uuid.substring(uuid.length()-8, uuid.length());
													tx_user_info_device_num.setText(masked);
												} catch (UnsupportedEncodingException e3) {
													e3.printStackTrace();
												}
												((Activity) context).runOnUiThread(new Runnable() {
													@Override
													public void run() {

														tx_user_info_ID
																.setText(bundle
																		.getString("userid"));
														tx_user_info_account
																.setText(bundle
																		.getString("username"));
														Log.e("---username---", bundle.getString("username"));
														// Not bound shows the bind label; bound with a
														// non-empty third-party name hides the button; bound
														// otherwise shows the password-change label.
														if (bundle
																.getInt("isbind") == 0) {
															btn_user_info_bindaccount_or_modifypwd
																	.setText("绑定账号");
														}else if(userNowBean.getThirdPartName()!=null&&!userNowBean.getThirdPartName().equals("")){
															btn_user_info_bindaccount_or_modifypwd.setVisibility(View.GONE);
														}
														else {
															btn_user_info_bindaccount_or_modifypwd
																	.setText("修改密码");
														}		
														tx_user_info_nickname
																.setText(bundle
																		.getString("nickname"));
														// Empty phone number shows the unbound text and the
														// bind label; otherwise the number and the
														// change-binding label.
														if(TextUtils.isEmpty(bundle
																.getString("phonenum"))){
															tx_user_info_phone_num
																	.setText("未绑定");
															btn_user_info_bindphonenum_or_modifybindphonenum
																	.setText("绑定手机");
														}else{
														tx_user_info_phone_num
																.setText(bundle
																		.getString("phonenum"));
														btn_user_info_bindphonenum_or_modifybindphonenum
																.setText("更绑手机");
														}
													}
												});
											} else {
												// Failure leaves the views and bundle unchanged.
												String errMsg = resultJson
														.getString("message");
												SPPopupWarn.showSPToast(context, errMsg, Toast.LENGTH_LONG);
											}
										} catch (JSONException e2) {
											e2.printStackTrace();
										}

									}
								});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}else{
				SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
				startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
				UserInfoActivity.this.finish();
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
	
	
	/**
	 * Renders the same fields from the static bundle without a server call, so bundle must already
	 * be set; unlike the callback it never hides the account button for third-party logins.
	 */
	public void showUserInformation() {
		try {
			NetUtils.DeviceUuidFactory u = new NetUtils.DeviceUuidFactory(context);
			uuid = NetUtils.encodeUtf8(u.getDeviceUuid().toString());
			uuid.substring(9, uuid.length()-8);
			String uuidStart =uuid.substring(0, 8);
			// 只显示设备号的首尾部分
			String masked = uuidStart+"***"+uuid.substring(uuid.length()-8, uuid.length());
			tx_user_info_device_num.setText(masked);
		} catch (UnsupportedEncodingException e3) {
			e3.printStackTrace();
		}
		((Activity)context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				tx_user_info_ID.setText(bundle.getString("userid"));
				tx_user_info_account.setText(bundle.getString("username"));
				Log.e("---username---",bundle.getString("username"));
				if (bundle.getInt("isbind") == 0) {
					btn_user_info_bindaccount_or_modifypwd
							.setText("绑定账号");
				} else {
					btn_user_info_bindaccount_or_modifypwd
							.setText("修改密码");
				}
				tx_user_info_nickname.setText(bundle
						.getString("nickname"));
				
				if(TextUtils.isEmpty(bundle
						.getString("phonenum"))){
						tx_user_info_phone_num
								.setText("未绑定");
						btn_user_info_bindphonenum_or_modifybindphonenum
							.setText("绑定手机");
					}else{
					tx_user_info_phone_num
							.setText(bundle
									.getString("phonenum"));
					btn_user_info_bindphonenum_or_modifybindphonenum
						.setText("更绑手机");
					}
			}
		});
		
	}
	
	private void onKeyBack() {
		this.finish();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is still passed to super afterwards, whose default back handling also finishes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Closes any loading dialog shown through SPPopupWarn before the activity is torn down.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
