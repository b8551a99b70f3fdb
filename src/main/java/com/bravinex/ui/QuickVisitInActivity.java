/*
 * Confirms a quick login for the user passed in the intent and reports it to the host game through
 * Listeners. A bound user (isBind 1) goes through getUserInfo: the server profile is merged with
 * local flags, stored as the single current user, reported as a success, and the screen closes two
 * seconds later. Any other user sees a guest panel with a name and a countdown: a Timer posts one
 * message per second to handler, which updates the button, plays an exit animation and closes the
 * screen, while quickVisitInMakeSure stores the user and reports the login. Back, by key or title
 * button, cancels the countdown and returns to LoginActivity.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickVisitInActivity extends Activity {
	private Context context;
	private int[] views;

	private ImageView iv_title_text;/* 登录界面的标题的图片 */
	private Button btn_title_back;
	private LinearLayout ll_guest_quick_in_animation;
	private LinearLayout ll_quick_in_animation;
	private Button btn_quick_in_sure;
	private TextView tv_quick_in_title_username;

	/**
	 * Set by onKeyBack; quickVisitInMakeSure returns at once when it is true, so a countdown tick
	 * that arrives after back does not log the user in.
	 */
	private boolean isBack = false;

	/**
	 * 用户数据对象
	 */
	private UserNowBean userNowBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ViewUtil.getId(context,
				"biubiu_quick_visit_in", "layout"), null);
		this.setContentView(view);

		// Precondition: the caller must put a UserNowBean under this key, because fillData
		// dereferences it right away.
		userNowBean = (UserNowBean) getIntent().getSerializableExtra(
				"UserNowBean");

		findView();
		fillData();

		AndroidUtil.addActivity(this);
	}

	/**
	 * Besides binding views, wires the two buttons; the views array order must match the indices
	 * used below.
	 */
	private void findView() {
		views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "ll_guest_quick_in_animation", "id"),
				ViewUtil.getId(context, "ll_quick_in_animation", "id"),
				ViewUtil.getId(context, "btn_quick_in_sure", "id"),
				ViewUtil.getId(context, "tv_quick_in_title_username", "id") };
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		ll_guest_quick_in_animation = (LinearLayout) findViewById(views[2]);
		ll_quick_in_animation = (LinearLayout) findViewById(views[3]);
		btn_quick_in_sure = (Button) findViewById(views[4]);
		tv_quick_in_title_username = (TextView) findViewById(views[5]);
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
				}));
		// Confirming early stops the countdown so the handler cannot run quickVisitInMakeSure a
		// second time.
		btn_quick_in_sure.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						timer.cancel();
						task.cancel();
						quickVisitInMakeSure();
					}
				}));
	}

	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context,
				"biubiu_ic_img_title_text_guest_login", "drawable"));
		// The title back button is hidden and disabled here, so on this screen back is reached
		// only through the hardware key.
		btn_title_back.setVisibility(View.INVISIBLE);
		btn_title_back.setEnabled(false);
		// Chooses the path: 1 means bound, which needs the server profile; any other value shows
		// the guest countdown.
		if (userNowBean.getIsBind() == 1) {
			getUserInfo();
		} else {
			String username = "";
			// Third-party logins show the nickname, other users the user name.
			if (userNowBean.isThirdLogin()) {
				username = userNowBean.getNickname();
			} else {
				username = userNowBean.getUserName();
			}
			ll_guest_quick_in_animation.setVisibility(View.VISIBLE);
			tv_quick_in_title_username.setText("  " + username + " !");
			// Landscape and portrait each use their own enter animation resource.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Animation animation = AnimationUtils.loadAnimation(context,
						ViewUtil.getId(context,
								"biubiu_quick_in_title_enter_land", "anim"));
				ll_quick_in_animation.startAnimation(animation);
			} else {
				Animation animation = AnimationUtils.loadAnimation(context,
						ViewUtil.getId(context,
								"biubiu_quick_in_title_enter_portrait", "anim"));
				ll_quick_in_animation.startAnimation(animation);
			}

			ll_quick_in_animation.setVisibility(View.GONE);

			// The timer is created only on this path, so it stays null for bound users; period
			// 1000 ms with no delay starts the count at 5 immediately.
			timer = new Timer();
			timer.schedule(task, 0, 1000); // 立即启动任务，每1s执行一次
		}
	}

	/**
	 * Shared by the button listener, handler and onKeyBack for cancelling the countdown.
	 */
	Timer timer;
	/**
	 * Countdown value shown on the button; it is read and decremented on the timer thread only.
	 */
	int times = 5;
	/**
	 * Runs on the Timer's background thread, so it only posts a message; all view changes happen
	 * in handler.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			// Post-decrement sends the current value first: ticks carry 5, 4, 3, 2, 1, 0 one
			// second apart.
			message.what = times--;
			handler.sendMessage(message);
		}
	};
	/**
	 * Created while the activity is constructed, so it runs messages on the main thread and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			btn_quick_in_sure.setText("我知道了（" + msg.what + "）");
			// At zero the countdown ends: the timer is stopped and the login is confirmed.
			if (msg.what == 0) {
				timer.cancel();
				task.cancel();
				quickVisitInMakeSure();
			}
			// What 1 closes the screen; the bound path also posts 1 to reuse this branch.
			if (msg.what == 1) {
				finish();
			}
			// At three the welcome strip plays its exit animation and is hidden when the animation
			// ends.
			if (msg.what == 3) {
				Animation animation = AnimationUtils.loadAnimation(
						QuickVisitInActivity.this,
						ViewUtil.getId(context,
								"biubiu_quick_in_title_exit", "anim"));
				ll_quick_in_animation.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation anim) {
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {
						ll_quick_in_animation.setVisibility(View.GONE);
					}
				});
			}
		};
	};

	/**
	 * Persists the current user and reports success to the host game; it does nothing unless the
	 * user is an IMEI login.
	 */
	private void quickVisitInMakeSure() {
		if (isBack) {
			return;
		}
		if (userNowBean.isIMEILogin()) {
			try {
				// UserBean copy carries the fields needed to update the stored user record keyed
				// by userId.
				UserBean user = new UserBean();
				user.setUserId(userNowBean.getUserId());
				user.setToken(userNowBean.getToken());
				user.setIsBind(userNowBean.getIsBind());
				user.setExpiry(userNowBean.getExpiry());
				user.setUserName(userNowBean.getUserName());
				user.setIMEILogin(true);

				// Deleting all rows before inserting keeps exactly one current user, which
				// MoreGamesActivity reads back as the first row.
				SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class,
						null, null);
				SQLiteEasyHelper.getInstance().insertEDB(userNowBean);
				SPPopupWarn.showSPToast(context, "登录成功", Toast.LENGTH_LONG);
				SQLiteEasyHelper.getInstance().updateEDB(user, "userId",
						user.getUserId());
				// 返回信息到游戏方
				Listeners.getInstance().biuBiuOnLoginListener.onSuccess(
						userNowBean.getToken(), userNowBean.getUserId());
				finish();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Listeners.getInstance().biuBiuOnLoginListener
						.onFailure(e.getMessage());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Listeners.getInstance().biuBiuOnLoginListener
						.onFailure(e.getMessage());
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				Listeners.getInstance().biuBiuOnLoginListener
						.onFailure(e.getMessage());
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				Listeners.getInstance().biuBiuOnLoginListener
						.onFailure(e.getMessage());
			}
		}
	}

	/**
	 * Fetches the bound user's profile with the token and replaces the stored current user with
	 * it.
	 */
	private void getUserInfo() {
		try {
			HttpHelper.getInstance().biuGetUserInfo(context,
					userNowBean.getToken(), new BIUHttpCallback() {
						@Override
						public void onBack(JSONObject obj) {
							try {
								// Code 0 means success; any other code reports the reply's
								// "message" to the listener and as a toast.
								if (obj.getInt("code") == 0) {
									UserBean user = new JsonUtil().parserJson(
											obj.getJSONObject("data"),
											UserBean.class);
									// Local login flags are copied from the intent bean over
									// whatever the parsed profile contains.
									user.setIMEILogin(userNowBean.isIMEILogin());
									user.setIsBind(userNowBean.getIsBind());
									user.setLongToken(userNowBean
											.getLongToken());
									user.setRemember(userNowBean.isRemember());
									user.setThirdLogin(userNowBean
											.isThirdLogin());
									user.setThirdPartName(userNowBean
											.getThirdPartName());
									user.setSpareStr01(userNowBean
											.getSpareStr01());

									// A bound user is always stored as a remembered account and
									// not as an IMEI login.
									if (user.getIsBind() == 1) {
										user.setIMEILogin(false);
										user.setRemember(true);
									}

									// setAll copies the merged profile into the current-user bean
									// that is stored after the old rows are cleared.
									UserNowBean userNow = new UserNowBean();
									userNow.setAll(user);

									SQLiteEasyHelper.getInstance()
											.deleteEDB(
													UserNowBean.class,
													null,
													null);
									SQLiteEasyHelper.getInstance().insertEDB(
											userNow);
									SQLiteEasyHelper.getInstance().updateEDB(
											user, "userId", user.getUserId());

									// 返回信息到游戏方
									SPPopupWarn.showSPToast(context, "登录成功",
											Toast.LENGTH_LONG);
									Listeners.getInstance().biuBiuOnLoginListener
											.onSuccess(user.getToken(),
													user.getUserId());

									tv_quick_in_title_username
											.setText("  " + userNow.getUserName()
													+ " !");

									ll_guest_quick_in_animation
											.setVisibility(View.GONE);
									if (context.getResources()
											.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										Animation animation = AnimationUtils
												.loadAnimation(
														context,
														ViewUtil.getId(
																context,
																"biubiu_quick_in_title_enter_land",
																"anim"));
										ll_quick_in_animation
												.startAnimation(animation);
									} else {
										Animation animation = AnimationUtils
												.loadAnimation(
														context,
														ViewUtil.getId(
																context,
																"biubiu_quick_in_title_enter_portrait",
																"anim"));
										ll_quick_in_animation
												.startAnimation(animation);
									}
									ll_quick_in_animation
											.setVisibility(View.VISIBLE);
									// No countdown here: message 1 after 2000 ms hits the
									// handler's finish branch.
									handler.sendEmptyMessageDelayed(1, 2000);
								} else {
									String message = obj
											.getString("message");
									Listeners.getInstance().biuBiuOnLoginListener
											.onFailure(message);
									SPPopupWarn.showSPToast(context, message,
											Toast.LENGTH_LONG);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Listeners.getInstance().biuBiuOnLoginListener
										.onFailure(e.getMessage());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								Listeners.getInstance().biuBiuOnLoginListener
										.onFailure(e.getMessage());
							} catch (IllegalAccessException e) {
								e.printStackTrace();
								Listeners.getInstance().biuBiuOnLoginListener
										.onFailure(e.getMessage());
							} catch (InvocationTargetException e) {
								e.printStackTrace();
								Listeners.getInstance().biuBiuOnLoginListener
										.onFailure(e.getMessage());
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
								Listeners.getInstance().biuBiuOnLoginListener
										.onFailure(e.getMessage());
							}
						}
					});
		} catch (UnsupportedEncodingException e1) {
			Listeners.getInstance().biuBiuOnLoginListener
					.onFailure(e1.getMessage());
			e1.printStackTrace();
		}
	}
	
	/**
	 * Leaving abandons the quick login and sends the user back to the login screen.
	 */
	private void onKeyBack() {
		isBack = true;
		// 已绑定用户不启动计时器
		if (timer != null) {
			timer.cancel();
		}
		// Cancelling a TimerTask that was never scheduled is harmless, so this runs on both paths.
		task.cancel();
		Intent intent = new Intent(QuickVisitInActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(ViewUtil.getId(context,
				"biubiu_ac_enter", "anim"), ViewUtil.getId(context,
				"biubiu_ac_exit", "anim"));
	}
	
	/**
	 * Back is routed to onKeyBack and still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onKeyBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
