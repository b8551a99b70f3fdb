/*
 * Runs the start screen's three entry choices: quick visit, login and register. Login and register
 * just open their own activities and finish this one. Quick visit first reads the last saved user
 * from the local database through getLastLoginUserInfo. If that user has stored credentials, it
 * logs in with them through quickByUsersLastLogin; otherwise it requests a device-based guest
 * session through quickVisitInByIMEI. Both paths report the outcome to the shared login listener.
 * A successful credential login replaces the stored current-user row before moving on.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.listener.Listeners;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
	private int[] views;
	private Activity context;
	LinearLayout ll_start_quick_visit_in, ll_start_login_in,
			ll_start_rigister_in;
	/**
	 * Static, so the list and the selected user are shared by every instance and outlive this
	 * activity; a later instance that finds no rows still sees the previous selection.
	 */
	protected static ArrayList<UserNowBean> usersList = new ArrayList<UserNowBean>();
	protected static UserNowBean mUserNowBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = StartActivity.this;
		// The layout, like every id and animation here, is looked up by its resource name and type
		// at runtime instead of through generated R constants.
		View view = LayoutInflater.from(context).inflate(
				ViewUtil.getId(context, "biubiu_start", "layout"), null);
		this.setContentView(view);
		findView();
		fillData();
		// Registers this activity with AndroidUtil's activity registry.
		AndroidUtil.addActivity(this);
	}

	private void findView() {
		// The order of this array fixes the indexes used just below: 0 is quick visit, 1 is login,
		// 2 is register.
		this.views = new int[] {
				ViewUtil.getId(context, "ll_start_quick_visit_in", "id"),
				ViewUtil.getId(context, "ll_start_login_in", "id"),
				ViewUtil.getId(context, "ll_start_rigister_in", "id") };
		ll_start_quick_visit_in = (LinearLayout) findViewById(this.views[0]);
		ll_start_login_in = (LinearLayout) findViewById(this.views[1]);
		ll_start_rigister_in = (LinearLayout) findViewById(this.views[2]);

		ll_start_quick_visit_in
				.setOnClickListener(new OnAllClickListener(
						new OnAllClickListener.OnThisClicked() {

							@Override
							public void onClicked(View v) {
								// Refreshes mUserNowBean from the database before each decision,
								// so a user saved since the screen opened is taken into account.
								getLastLoginUserInfo();
								if (mUserNowBean != null) {
									// The stored-credential path needs all three conditions: the
									// last session was not a device login, it was marked remember,
									// and spareStr01 is not empty. Any other case, or no saved
									// user at all, falls back to the device visit.
									if (!mUserNowBean.isIMEILogin()
											&& mUserNowBean.isRemember()
											&& !mUserNowBean.getSpareStr01()
													.isEmpty()) {
										quickByUsersLastLogin();
									} else {
										quickVisitInByIMEI();
									}
								} else {
									quickVisitInByIMEI();
								}
							}
						}));

		ll_start_login_in
				.setOnClickListener(new OnAllClickListener(
						new OnAllClickListener.OnThisClicked() {

							@Override
							public void onClicked(View v) {
								Intent intent = new Intent(StartActivity.this,
										LoginActivity.class);
								startActivity(intent);
								// Finishing right after starting the next screen removes the start
								// screen from the back stack; the custom transition must be set
								// after startActivity to apply to it.
								finish();
								overridePendingTransition(
										ViewUtil.getId(context,
												"biubiu_ac_enter", "anim"),
										ViewUtil.getId(context,
												"biubiu_ac_exit", "anim"));
							}
						}));

		ll_start_rigister_in.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View v) {
						Intent intent = new Intent(StartActivity.this,
								RegisterActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(ViewUtil.getId(context,
								"biubiu_ac_enter", "anim"), ViewUtil.getId(
								context, "biubiu_ac_exit", "anim"));
					}
				}));

	}

	/**
	 * Logs in again with the saved user's name and spareStr01. On success it rebuilds the stored
	 * current user and hands off to the login notice animation screen.
	 */
	private void quickByUsersLastLogin() {
		try {
			HttpHelper.getInstance().biuLogin(this, mUserNowBean.getUserName(),
					mUserNowBean.getSpareStr01(), true,
					new HttpHelper.BIUHttpCallback() {

						@Override
						public void onBack(JSONObject jsonObject) {
							try {
								if (jsonObject.getInt("code") == 0) {
									UserBean user = new JsonUtil().parserJson(
											jsonObject.getJSONObject("data"),
											UserBean.class);
									Log.e("---jsonObject-start--", jsonObject
											.getJSONObject("data").toString());
									user.setUserName(mUserNowBean
											.getUserName());
									user.setIMEILogin(false);
									user.setIsBind(1);
									user.setThirdLogin(false);
									user.setRemember(true);
									user.setSpareStr01(mUserNowBean
											.getSpareStr01());
									// This local shadows the static mUserNowBean, so the static
									// field keeps the row read before the request and is not
									// updated here.
									UserNowBean mUserNowBean = new UserNowBean();
									mUserNowBean.setAll(user);
									try {
										// Deleting every UserNowBean row before inserting keeps
										// exactly one current user in the table; updateEDB then
										// refreshes the matching UserBean row keyed by userId.
										SQLiteEasyHelper.getInstance()
												.deleteEDB(UserNowBean.class,
														null, null);
										SQLiteEasyHelper.getInstance()
												.insertEDB(mUserNowBean);
										SQLiteEasyHelper.getInstance()
												.updateEDB(user, "userId",
														user.getUserId());
										SPPopupWarn.showSPToast(context,
												"登录成功", Toast.LENGTH_LONG);
										// The success callback and navigation run only if the
										// database calls above raised none of the caught
										// exceptions; otherwise the error is only printed and the
										// screen stays open.
										Listeners
												.getInstance()
												.biuBiuOnLoginListener
												.onSuccess(user.getToken(),
														user.getUserId());
										Intent intent = new Intent(
												StartActivity.this,
												LoginNoticeAnimationActivity.class)
														.putExtra(
																"UserNowBean",
																mUserNowBean);
										startActivity(intent);
										StartActivity.this.finish();
									} catch (IllegalAccessException e1) {
										e1.printStackTrace();
									} catch (IllegalArgumentException e1) {
										e1.printStackTrace();
									} catch (InvocationTargetException e1) {
										e1.printStackTrace();
									} catch (NoSuchMethodException e1) {
										e1.printStackTrace();
									}
								} else {
									// A non-zero code is reported twice, as a toast to the user
									// and as a failure message to the login listener.
									String message = jsonObject
											.getString("message");
									SPPopupWarn.showSPToast(context, "登录失败  "
											+ message, Toast.LENGTH_LONG);
									Listeners
											.getInstance()
											.biuBiuOnLoginListener
											.onFailure("登录失败 " + message);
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

	/**
	 * Asks the server for a guest session. On code 0 it builds a guest UserNowBean from the
	 * response and always opens QuickVisitInActivity with it.
	 */
	private void quickVisitInByIMEI() {
		try {
			HttpHelper.getInstance().biuQuickVisitIn(this,
					new HttpHelper.BIUHttpCallback() {

						@Override
						public void onBack(JSONObject jsonObject) {
							try {
								if (jsonObject.getInt("code") == 0) {
									final JSONObject obj = jsonObject
											.getJSONObject("data");
									// The response uses short keys: id becomes the user id, t the
									// token, b the bind flag and l the expiry. The name is set to
									// the guest label and the session is marked as a device login.
									UserNowBean mUserNowBean = new UserNowBean();
									mUserNowBean.setUserId(obj.getString("id"));
									mUserNowBean.setToken(obj.getString("t"));
									mUserNowBean.setIsBind(obj.getInt("b"));
									mUserNowBean.setExpiry(obj.getString("l"));
									mUserNowBean.setUserName("游客");
									mUserNowBean.setIMEILogin(true);
									
									// Both branches open the same screen with the same bean; only
									// the unbound case (b == 0) also applies the enter and exit
									// animations.
									if (obj.getInt("b") == 0) {
										Intent intent = new Intent(
												StartActivity.this,
												QuickVisitInActivity.class)
														.putExtra(
																"UserNowBean",
																mUserNowBean);
										startActivity(intent);
										finish();
										overridePendingTransition(
												ViewUtil.getId(context,
														"biubiu_ac_enter",
														"anim"),
												ViewUtil.getId(context,
														"biubiu_ac_exit",
														"anim"));
									} else {
										Intent intent = new Intent(
												StartActivity.this,
												QuickVisitInActivity.class)
														.putExtra(
																"UserNowBean",
																mUserNowBean);
										startActivity(intent);
										finish();
									}

								} else {
									String message = jsonObject
											.getString("message");
									Listeners.getInstance()
											.biuBiuOnLoginListener
											.onFailure("登录失败 " + message);
									SPPopupWarn
											.showSPToast(context, message,
													Toast.LENGTH_LONG);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Parse errors in the response are passed to the login listener so
								// the caller still hears about a failure.
								Listeners.getInstance()
										.biuBiuOnLoginListener
										.onFailure(e.getMessage());
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Exceptions thrown while building the request are forwarded to the listener in the
			// same way.
			Listeners.getInstance().biuBiuOnLoginListener
					.onFailure(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			Listeners.getInstance().biuBiuOnLoginListener
					.onFailure(e.getMessage());
		}
	}

	/**
	 * Loads the saved UserNowBean rows into usersList and selects the first one as mUserNowBean.
	 * The writes in this activity clear the table before inserting, so that row is the most
	 * recently saved user.
	 */
	public void getLastLoginUserInfo() {
		try {
			if (SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class,
					null, null) != null) {
				// Runs the query a second time; the first call only served as a null check.
				usersList = SQLiteEasyHelper
						.getInstance().queryListEDB(UserNowBean.class, null,
								null);
				// With an empty list, mUserNowBean is left as it was, which may be a user from an
				// earlier instance or still null.
				if (usersList.size() > 0) {
					mUserNowBean = usersList.get(0);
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

	private void fillData() {

	}

	protected void onDestroy() {
		// Closes any SP loading dialog still showing, so it does not outlive the activity window.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}

}
