/*
 * Shows a welcome screen for the last saved account and, after a two-second delay, signs that
 * account in again without user input. onCreate loads the stored current-user row into the static
 * userNowBean, findView wires the buttons, and autoLoginLoading posts message 0 to httpHandler.
 * When that message fires, autoTokenLoginHttp picks one of three login requests, depending on
 * whether a token is stored and whether the account is a guest. On success the result is written
 * back to the database, the global login listener is told, and message 1 closes the screen two
 * seconds later; on failure, or when the user leaves, LoginActivity opens instead. The flags
 * loginCanncel and isBack are shared between the click handlers, the handler and the network
 * callbacks, and they stop pending work once the user switches account or backs out.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNoticeActivity extends Activity {
	private Context context;
	private TextView tx_login_notice_username,tv_loginnotice_in_title_username;
	private Button btn_title_back;
	private Button btn_quick_in_sure;
	/**
	 * Static, so every instance of this screen shares it; onCreate replaces it with the database
	 * query result when that result is non-null.
	 */
	protected static ArrayList<UserNowBean> usersList = new ArrayList<UserNowBean>();
	/**
	 * Static current account read by every login branch; it starts as an empty bean and keeps the
	 * value from an earlier instance if the query in onCreate returns null.
	 */
	protected static UserNowBean userNowBean=new UserNowBean();
	/**
	 * Resource ids resolved by name in findView; the index of each entry is the one findView reads
	 * back.
	 */
	private int[] views;
	/**
	 * Set by onKeyBack and checked only at the start of autoTokenLoginHttp, so leaving before the
	 * two-second delay ends skips the request entirely.
	 */
	private boolean isBack=false;
	private LinearLayout ll_loginnotice_in_animation,ll_changeuser_in_animation;
	/**
	 * Reset to false by autoLoginLoading and set to true by the switch-account button; the handler
	 * and the login callbacks check it so a login that finishes after the user chose to switch is
	 * neither saved nor announced.
	 */
	private boolean loginCanncel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View view = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_login_notice", "layout"),
				null);
		setContentView(view);
		try {
			// Runs the query twice, once as a null check and once to keep the result, then takes
			// the first row as the current account, so a non-null result is expected to hold at
			// least one row.
			if(SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null)!=null){
				usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
				Log.e("-----loginnotice----", usersList.toString());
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
		// Order matters: the views must be looked up before fillData and autoLoginLoading touch
		// them, and the delayed login is scheduled last.
		findView();
		fillData();
		autoLoginLoading();
		AndroidUtil.addActivity(this);
	}

	/**
	 * 实例化控件
	 */
	private void findView() {
		// Ids are resolved by resource name through ViewUtil.getId, so renaming a layout id breaks
		// the lookup at runtime rather than at compile time.
		views = new int[] {
				ViewUtil.getId(context, "biubiu_tx_login_notice_username", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "biubiu_btn_quick_in_sure", "id"),
				ViewUtil.getId(context, "tv_loginnotice_in_title_username", "id"),
				ViewUtil.getId(context, "ll_loginnotice_in_animation", "id"),
				ViewUtil.getId(context, "ll_changeuser_in_animation", "id")
		};

		tx_login_notice_username = (TextView) findViewById(views[0]);
		btn_title_back=(Button) findViewById(views[1]);
		btn_quick_in_sure=(Button) findViewById(views[2]);
		tv_loginnotice_in_title_username = (TextView)findViewById(views[3]);
		ll_loginnotice_in_animation = (LinearLayout)findViewById(views[4]);
		ll_changeuser_in_animation = (LinearLayout)findViewById(views[5]);
		

		// This listener is wired, but fillData hides and disables the title back button, so in
		// practice only the hardware back key reaches onKeyBack.
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			
			@Override
			public void onClicked(View v) {
				onKeyBack();
			}
		}));
		
		btn_quick_in_sure.setOnClickListener(new OnAllClickListener(new OnThisClicked() {
			
			@Override
			public void onClicked(View v) {
				// Set before the logout request so that a pending auto-login, or one whose reply
				// is still in flight, stops at its loginCanncel check.
				loginCanncel=true;
				try {
					// onBack never inspects the response, so the local account switch below runs
					// whatever code the server returns.
					HttpHelper.getInstance().biuLogout(context,userNowBean.getToken(), new BIUHttpCallback() {
						
						@Override
						public void onBack(JSONObject response) {
							try {
								// Clearing the token first means both the copied UserBean and the
								// stored current row carry an empty token, so the next visit to
								// this screen takes the no-token branch of autoTokenLoginHttp.
								userNowBean.setToken("");
								UserBean bean = new UserBean();
								bean.setUserId(userNowBean.getUserId());
								bean.setToken(userNowBean.getToken());
								bean.setUserName(userNowBean.getUserName());
								bean.setPhoneNumber(userNowBean.getPhoneNumber());
								bean.setIMEILogin(userNowBean.isIMEILogin());
								bean.setIsBind(userNowBean.getIsBind());
								bean.setLongToken(userNowBean.getLongToken());
								bean.setRemember(userNowBean.isRemember());
								bean.setThirdLogin(userNowBean.isThirdLogin());
								bean.setThirdPartName(userNowBean.getThirdPartName());
								bean.setNickname(userNowBean.getNickname());
								bean.setSpareStr01(userNowBean.getSpareStr01());
								
								// Delete-then-insert keeps the current-user table at a single row;
								// the matching UserBean row is then updated by userId rather than
								// inserted.
								SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
								SQLiteEasyHelper.getInstance().insertEDB(userNowBean);
								SQLiteEasyHelper.getInstance().updateEDB(bean, "userId", bean.getUserId());
								
								// After the success toast, the screen hands over to LoginActivity
								// and closes itself with the shared enter/exit animation pair.
								SPPopupWarn.showSPToast(context, "切换账号成功", Toast.LENGTH_LONG);
								startActivity(new Intent(LoginNoticeActivity.this,LoginActivity.class));
								finish();
								overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							}
						}

					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * 设置初始化数据
	 */
	private void fillData() {
		// Hidden and disabled so the title back button cannot interrupt the two-second auto-login.
		btn_title_back.setVisibility(View.INVISIBLE);
		btn_title_back.setEnabled(false);
	}
	
	/**
	 * 自动登录加载消息
	 */
	private void autoLoginLoading() {
		// Cleared each time loading starts, so only a switch-account press made after this point
		// cancels the login.
		loginCanncel = false;
		// Third-party names get no leading space; other accounts are shown with one.
		if(userNowBean.isThirdLogin()){
			tx_login_notice_username.setText(userNowBean.getUserName()+" !");
		}else{
			tx_login_notice_username.setText(" "+userNowBean.getUserName()+" !");
		}
		
		// The 2000 ms delay is the window in which the user can press switch account before any
		// login request is sent.
		httpHandler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Created as a field during construction, so it binds to the main thread's looper and every
	 * message is handled on the UI thread. Message 0 starts the login, and message 1 closes the
	 * screen after a successful login.
	 */
	Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// 延迟后自动登录
				// A switch-account press during the delay cancels the request before it is made.
				if (!loginCanncel) {
					autoTokenLoginHttp();
				}
				
			}else if (msg.what == 1){// 登录成功，关闭页面
				finish();
			}
		};
	};
	
	/**
	 * 根据token自动登录
	 */
	private void autoTokenLoginHttp() {
		// Returns early if the user already left through onKeyBack.
		if(isBack)return;
		// An empty token selects a fresh login (guest or name/password); any other token is sent
		// for a token-based re-login.
		if (userNowBean.getToken().equals("")) {
			if (userNowBean.isIMEILogin()) {
				try {
					// 游客登录接口
					HttpHelper.getInstance().biuQuickVisitIn(context, new BIUHttpCallback() {

						@Override
						public void onBack(JSONObject response) {
							try {
								// Code 0 means success; any other code is treated as a failure and
								// shows the server's message field.
								if (response.getInt("code") == 0) {
									// The cancel check guards only the success path here; the
									// failure path below opens LoginActivity even after a
									// switch-account press.
									if (loginCanncel) return;
									JSONObject userObj = response.getJSONObject("data");
									UserBean userBean = new UserBean();
									// 用户ID
									userBean.setUserId(userObj.getString("id"));
									// 后台token
									userBean.setToken(userObj.getString("t"));
									// 0 未绑定 1 已绑定
									userBean.setIsBind(userObj.getInt("b"));
									// token过期时间
									userBean.setExpiry(userObj.getString("l"));
									// 用户名
									userBean.setUserName("游客");
									userBean.setIMEILogin(true);
									// setAll copies the new UserBean into the row type stored as
									// the single current user.
									UserNowBean nowBean = new UserNowBean();
									nowBean.setAll(userBean);
									try {
										SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
										SQLiteEasyHelper.getInstance().insertEDB(nowBean);
										SQLiteEasyHelper.getInstance().updateEDB(userBean, "userId",
												userBean.getUserId());
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (InvocationTargetException e) {
										e.printStackTrace();
									} catch (NoSuchMethodException e) {
										e.printStackTrace();
									}
									
									// Reads the static userNowBean, which these callbacks never
									// reassign, so the greeting shows the name loaded in onCreate
									// rather than the new bean's name.
									tv_loginnotice_in_title_username.setText("  " + userNowBean.getUserName() + " !");
									// The current orientation selects the landscape or portrait
									// entry animation for the welcome panel.
									Configuration mConfiguration = context.getResources().getConfiguration();
							        int ori = mConfiguration.orientation;
							        if (ori == Configuration.ORIENTATION_LANDSCAPE) { 
							        	Animation loadAnimation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_land", "anim"));
							        	ll_loginnotice_in_animation.startAnimation(loadAnimation);
							        } else { 
							        	Animation loadAnimation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_portrait", "anim"));
							        	ll_loginnotice_in_animation.startAnimation(loadAnimation);
							        	
							        }
									// Shows the welcome panel and hides the switch-account panel
									// at the same time as the animation starts.
									ll_loginnotice_in_animation.setVisibility(View.VISIBLE);
									ll_changeuser_in_animation.setVisibility(View.GONE);
									loginCanncel = false;
									SPPopupWarn.showSPToast(context, "登录成功", Toast.LENGTH_LONG);
									// Reports the new token and user id to the global login
									// listener, which this call expects to be already set.
									Listeners.getInstance().biuBiuOnLoginListener.onSuccess(userBean.getToken(), userBean.getUserId());
									
									// The screen stays open for two more seconds before message 1
									// finishes it.
									httpHandler.sendEmptyMessageDelayed(1, 2000);
								} else {
									String errorMessage = response.getString("message");
									// On failure the server's message is shown and passed to the
									// listener's onFailure, and LoginActivity takes over.
									SPPopupWarn.showSPToast(context, "登录失败 " + errorMessage, Toast.LENGTH_LONG);
									Listeners.getInstance().biuBiuOnLoginListener.onFailure(errorMessage);
									
									startActivity(new Intent(LoginNoticeActivity.this,LoginActivity.class));
									finish();
									overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Sends the stored user name and the getSpareStr01() value with a fixed true
					// flag, the same fields this branch copies back onto the saved bean.
					HttpHelper.getInstance().biuLogin(context, userNowBean.getUserName(), userNowBean.getSpareStr01(), true, new BIUHttpCallback() {

						@Override
						public void onBack(JSONObject response) {
							try {
								if (response.getInt("code") == 0) {
									if (loginCanncel) return;
									// Builds the bean from the response data, then forces the
									// local flags: not a guest, bound (1), not third-party,
									// remembered, and the same spare string as before.
									UserBean userBean = new JsonUtil().parserJson(response.getJSONObject("data"), UserBean.class);
									userBean.setUserName(userNowBean.getUserName());
									userBean.setIMEILogin(false);
									userBean.setIsBind(1);
									userBean.setThirdLogin(false);
									userBean.setRemember(true);
									userBean.setSpareStr01(userNowBean.getSpareStr01());
									
									UserNowBean nowBean = new UserNowBean();
									nowBean.setAll(userBean);
									try {
										SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
										SQLiteEasyHelper.getInstance().insertEDB(nowBean);
										SQLiteEasyHelper.getInstance().updateEDB(userBean, "userId",
												userBean.getUserId());
										
										tv_loginnotice_in_title_username.setText("  " + userNowBean.getUserName() + " !");
										Configuration mConfiguration = context.getResources().getConfiguration();
								        int ori = mConfiguration.orientation;
								        if (ori == Configuration.ORIENTATION_LANDSCAPE) { 
								        	Animation loadAnimation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_land", "anim"));
								        	ll_loginnotice_in_animation.startAnimation(loadAnimation);
								        } else { 
								        	Animation loadAnimation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_portrait", "anim"));
								        	ll_loginnotice_in_animation.startAnimation(loadAnimation);
								        	
								        }
										ll_loginnotice_in_animation.setVisibility(View.VISIBLE);
										ll_changeuser_in_animation.setVisibility(View.GONE);
										loginCanncel = false;
										SPPopupWarn.showSPToast(context, "登录成功", Toast.LENGTH_LONG);
										Listeners.getInstance().biuBiuOnLoginListener.onSuccess(userBean.getToken(), userBean.getUserId());
										
										httpHandler.sendEmptyMessageDelayed(1, 2000);
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (InvocationTargetException e) {
										e.printStackTrace();
									} catch (NoSuchMethodException e) {
										e.printStackTrace();
									}
										
									
								} else {
									// Unlike the guest branch, a failure here is ignored once the
									// user has pressed switch account.
									if (!loginCanncel) {
										String errorMessage = response.getString("message");
										SPPopupWarn.showSPToast(context, "登录失败 " + errorMessage, Toast.LENGTH_LONG);
										Listeners.getInstance().biuBiuOnLoginListener.onFailure(errorMessage);
										
										startActivity(new Intent(LoginNoticeActivity.this,LoginActivity.class));
										finish();
										overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		} else {
			try {
				// Sends both the short token and the long token; the reply's data object becomes
				// the new UserBean.
				HttpHelper.getInstance().biuAutoTokenLogin(context,userNowBean.getToken(),userNowBean.getLongToken(), new BIUHttpCallback() {

					@Override
					public void onBack(JSONObject response) {
						try {
							if (response.getInt("code") == 0) {
								if (!loginCanncel) {
									UserBean userBean = new JsonUtil().parserJson(response.getJSONObject("data"), UserBean.class);
									// The three branches differ only slightly: a regular account
									// also keeps spareStr01, a third-party account does not, and a
									// guest account only replaces the current row and skips the
									// update by userId.
									if (!userNowBean.isIMEILogin()) {
										if (!userNowBean.isThirdLogin()) {
											// The parsed reply keeps its own token, while identity
											// and flag fields are copied from the stored account
											// so the server reply cannot change them.
											userBean.setUserName(userNowBean.getUserName());
											userBean.setIMEILogin(userNowBean.isIMEILogin());
											userBean.setIsBind(userNowBean.getIsBind());
											userBean.setLongToken(userNowBean.getLongToken());
											userBean.setRemember(userNowBean.isRemember());
											userBean.setThirdLogin(userNowBean.isThirdLogin());
											userBean.setThirdPartName(userNowBean.getThirdPartName());
											userBean.setNickname(userNowBean.getNickname());
											userBean.setUserId(userNowBean.getUserId());
											userBean.setPhoneNumber(userNowBean.getPhoneNumber());
											userBean.setSpareStr01(userNowBean.getSpareStr01());
											UserNowBean nowBean = new UserNowBean();
											nowBean.setAll(userBean);
											try {
												SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
												SQLiteEasyHelper.getInstance().insertEDB(nowBean);
												SQLiteEasyHelper.getInstance().updateEDB(userBean, "userId",userBean.getUserId());
											} catch (IllegalAccessException e) {
												e.printStackTrace();
											} catch (IllegalArgumentException e) {
												e.printStackTrace();
											} catch (InvocationTargetException e) {
												e.printStackTrace();
											} catch (NoSuchMethodException e) {
												e.printStackTrace();
											}
										} else {
											userBean.setUserName(userNowBean.getUserName());
											userBean.setIMEILogin(userNowBean.isIMEILogin());
											userBean.setIsBind(userNowBean.getIsBind());
											userBean.setLongToken(userNowBean.getLongToken());
											userBean.setRemember(userNowBean.isRemember());
											userBean.setThirdLogin(userNowBean.isThirdLogin());
											userBean.setThirdPartName(userNowBean.getThirdPartName());
											userBean.setNickname(userNowBean.getNickname());
											userBean.setUserId(userNowBean.getUserId());
											userBean.setPhoneNumber(userNowBean.getPhoneNumber());
											UserNowBean nowBean = new UserNowBean();
											nowBean.setAll(userBean);
											try {
												SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
												SQLiteEasyHelper.getInstance().insertEDB(nowBean);
												SQLiteEasyHelper.getInstance().updateEDB(userBean, "userId",userBean.getUserId());
											} catch (IllegalAccessException e) {
												e.printStackTrace();
											} catch (IllegalArgumentException e) {
												e.printStackTrace();
											} catch (InvocationTargetException e) {
												e.printStackTrace();
											} catch (NoSuchMethodException e) {
												e.printStackTrace();
											}
										}
									} else {
										userBean.setUserName(userNowBean.getUserName());
										userBean.setIMEILogin(userNowBean.isIMEILogin());
										userBean.setIsBind(userNowBean.getIsBind());
										userBean.setLongToken(userNowBean.getLongToken());
										userBean.setRemember(userNowBean.isRemember());
										userBean.setThirdLogin(userNowBean.isThirdLogin());
										userBean.setThirdPartName(userNowBean.getThirdPartName());
										userBean.setNickname(userNowBean.getNickname());
										userBean.setUserId(userNowBean.getUserId());
										userBean.setPhoneNumber(userNowBean.getPhoneNumber());
										UserNowBean nowBean = new UserNowBean();
										nowBean.setAll(userBean);
										// Only the current-user row is replaced for a guest; no
										// UserBean row is updated by userId.
										try {
											SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
											SQLiteEasyHelper.getInstance().insertEDB(nowBean);
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (InvocationTargetException e) {
											e.printStackTrace();
										} catch (NoSuchMethodException e) {
											e.printStackTrace();
										}
									}
									
									// Success display shared by all three token-login cases, run
									// after whichever save branch applied.
									tv_loginnotice_in_title_username.setText("  " + userNowBean.getUserName() + " !");
									Configuration mConfiguration = context.getResources().getConfiguration();
							        int ori = mConfiguration.orientation;
							        if (ori == Configuration.ORIENTATION_LANDSCAPE) { 
							        	Animation loadAnimation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_land", "anim"));
							        	ll_loginnotice_in_animation.startAnimation(loadAnimation);
							        } else { 
							        	Animation loadAnimation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_portrait", "anim"));
							        	ll_loginnotice_in_animation.startAnimation(loadAnimation);
							        	
							        }
									ll_loginnotice_in_animation.setVisibility(View.VISIBLE);
									ll_changeuser_in_animation.setVisibility(View.GONE);
									loginCanncel = false;
									SPPopupWarn.showSPToast(context, "登录成功", Toast.LENGTH_LONG);
									Listeners.getInstance().biuBiuOnLoginListener.onSuccess(userBean.getToken(), userBean.getUserId());
									
									httpHandler.sendEmptyMessageDelayed(1, 2000);
								}
							} else {
								// A failed token login is ignored after a switch-account press;
								// otherwise the user is sent to the full login screen.
								if (!loginCanncel) {
									String errorMessage = response.getString("message");
									SPPopupWarn.showSPToast(context, "登录失败 " + errorMessage, Toast.LENGTH_LONG);
									Listeners.getInstance().biuBiuOnLoginListener.onFailure(errorMessage);
									
									startActivity(new Intent(LoginNoticeActivity.this,LoginActivity.class));
									finish();
									overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
								}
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
	 * 返回按钮监听
	 */
	private void onKeyBack(){
		// Set before leaving so that a delayed login message arriving after this point does
		// nothing.
		isBack = true;
		startActivity(new Intent(LoginNoticeActivity.this,LoginActivity.class));
		finish();
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"),ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	
	
	//back键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onKeyBack finishes the screen, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Closes any SPPopupWarn loading dialog before the activity is destroyed.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
