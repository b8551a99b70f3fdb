/*
 * Runs a third-party account login inside a WebView and turns the page it reaches into a stored
 * login. The caller must fill the static bundle with the start URL, the success and failure URL
 * prefixes and the provider type before launching. When a finished page under a login path matches
 * the success prefix, its query string is parsed into token, expiry, id and names. The result is
 * saved as the single current user, the login listener is told, and the notice animation opens. A
 * second request then refreshes the profile of bound accounts, and the activity finishes one
 * second later through a handler.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.listener.Listeners;
import com.sp.util.commonutils.LogUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginActivity extends Activity {
	private int[] views;
	private Context context;
	private Button btn_title_back;
	private WebView web_third_account_login;
	private ImageView iv_title_text;
	/**
	 * Latches after the first login-path result page, so later page loads cannot report success or
	 * failure a second time.
	 */
	private boolean hadGetResultUrl = false;
	/**
	 * Static and supplied by the caller. It is read for thirdPartyUrl, okUrl, failedUrl and
	 * thirdtype, and is saved and restored across recreation so the values survive process death.
	 */
	public static Bundle bundle;

	/**
	 * Built as a field while the activity is created on the main thread, so its messages run
	 * there; any message simply finishes the activity.
	 */
	Handler thirdloginhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		};
	};
	
	Thread dismissThread = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the bundle only when the static copy was lost; a bundle set by the caller
		// always wins over saved state.
		if (bundle == null && savedInstanceState != null) {
			bundle = savedInstanceState.getBundle("thirdPartyBundle");
		}
		context = ThirdPartyLoginActivity.this;
		View view = LayoutInflater.from(context).inflate(
				ViewUtil.getId(context, "biubiu_third_account_login", "layout"),
				null);
		this.setContentView(view);
		LogUtil.log("---ThirdPartyLoginActivity---", "----onCreate---");
		findView();
		fillData();
		ThirdAccountLoginWebView();
	}

	public void findView() {
		this.views = new int[] {
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "biubiu_web_third_account_login", "id"),
				ViewUtil.getId(context, "iv_title_text", "id") };
		btn_title_back = (Button) findViewById(this.views[0]);
		web_third_account_login = (WebView) findViewById(this.views[1]);
		iv_title_text = (ImageView) findViewById(this.views[2]);
		// The title back button behaves like the hardware back key and returns to the login
		// screen.
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {

					@Override
					public void onClicked(View v) {
						onKeyBack();
					}
				}));
	}

	public void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context,
				"biubiu_ic_img_title_text_third_login", "drawable"));
	}

	/**
	 * Deletes the WebView cookie databases and cache folders so the next third-party login does
	 * not reuse this account's session. Failures deleting the databases are printed and the
	 * directory cleanup still runs.
	 */
	public void clearWebViewCache() {
		// WebView 缓存文件
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCookiesChromium.db");
			deleteDatabase("webviewCookiesChromiumPrivate.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存目录
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
		Log.e("", "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCacheChromium");
		Log.e("", "webviewCacheDir path="
				+ webviewCacheDir.getAbsolutePath());

		File webviewStagingDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCacheChromiumStaging");
		Log.e("", "webviewCacheDir2 path="
				+ webviewStagingDir.getAbsolutePath());
		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存目录
		if (webviewStagingDir.exists()) {
			deleteFile(webviewStagingDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * Deletes depth-first: files go at once, and a directory's children are removed before the
	 * directory itself, because only an empty directory can be deleted.
	 */
	public void deleteFile(File file) {
		Log.i("", "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("", "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * Configures the WebView, loads the provider's start page and watches each finished page for
	 * the login result.
	 */
	public void ThirdAccountLoginWebView() {
		WebSettings settings = web_third_account_login
				.getSettings();
		settings.setJavaScriptEnabled(true);// 启用支持javascript
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(false);
		// LOAD_NO_CACHE makes every page come from the network, so a cached result page cannot
		// trigger a stale login.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_third_account_login.requestFocus();
		web_third_account_login.loadUrl(bundle.getString("thirdPartyUrl"));
		web_third_account_login.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL ourselves keeps every redirect inside this
			// WebView rather than handing it to a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onReceivedSslError(WebView view,
					SslErrorHandler handler,
					SslError error) {
				// Any SSL error cancels that load, so a page with a certificate problem never
				// reaches the result check below.
				handler.cancel();
			}

			public void onLoadResource(WebView view,
					String url) {
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only pages whose URL contains /login are checked for a result; all other pages
				// load without any action.
				if (url.contains("/login")) {
					if (!hadGetResultUrl) {
						// A success page is recognised by its prefix, while the failure page
						// further down only has to contain the failure URL.
						if (url.startsWith(bundle.getString("okUrl"))) {
							hadGetResultUrl = true;
							// turn the query string "a=1&b=2" into "{a:1,b:2}" for JSON parsing
							String temp = (url.substring(
									url.indexOf("?") + 1, url.length()))
									.replace("=", ":").replace("&", ",");
							// For example, ok?t=abc&l=3600&id=7&u=x&u2=y&b=1 gives
							// {t:abc,l:3600,id:7,u:x,u2:y,b:1}. This works only while no value
							// holds one of = & : , because those characters become JSON
							// separators.
							final String result = "{" + temp + "}";
							try {
								final JSONObject jsonObject = new JSONObject(
										result);
								Log.e(" ---third", jsonObject.toString());
								String thirdPartName = bundle
										.getString("thirdtype");
								// Any provider type that contains weibo is stored under the name
								// sina.
								if (thirdPartName.contains("weibo")) {
									thirdPartName = "sina";
								}
								String str_select_t = jsonObject.getString("t");
								String str_select_l = jsonObject.getString("l");
								String str_select_id = jsonObject
										.getString("id");
								String str_select_nickName;
								try {
									// Only the nickname is URL-decoded. If decoding fails the
									// nickname is empty and the login still goes ahead.
									str_select_nickName = URLDecoder.decode(
											jsonObject.getString("u2"), "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									str_select_nickName = "";
								}
								String str_select_u = jsonObject.getString("u");
								int isBind = jsonObject.getInt("b");
								if (str_select_t != null
										&& str_select_l != null
										&& str_select_id != null) {
									UserBean usernow = new UserBean();
									usernow.setToken(str_select_t);
									usernow.setExpiry(str_select_l);
									usernow.setUserId(str_select_id);
									usernow.setUserName(str_select_u);
									usernow.setIsBind(isBind);
									// A bound account (b == 1) is stored as a normal remembered
									// login with no provider name. An unbound one keeps the
									// provider name and is not remembered.
									if (usernow.getIsBind() == 1) {
										usernow.setThirdLogin(false);
										usernow.setThirdPartName("");
										usernow.setRemember(true);
									} else {
										usernow.setThirdLogin(true);
										usernow.setThirdPartName(thirdPartName);
										usernow.setRemember(false);
									}
									usernow.setNickname(str_select_nickName);
									usernow.setLongToken("");
									usernow.setPhoneNumber("");
									UserNowBean mUserNowBean = new UserNowBean();
									mUserNowBean.setAll(usernow);
									// The WebView cache is cleared only if all three database
									// writes succeed, since a caught exception skips the rest of
									// this block.
									try {
										SQLiteEasyHelper.getInstance()
												.deleteEDB(UserNowBean.class,
														null, null);
										SQLiteEasyHelper.getInstance()
												.insertEDB(mUserNowBean);
										SQLiteEasyHelper.getInstance()
												.updateEDB(usernow, "userId",
														usernow.getUserId());
										clearWebViewCache();
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (InvocationTargetException e) {
										e.printStackTrace();
									} catch (NoSuchMethodException e) {
										e.printStackTrace();
									}
									// Starts the profile refresh for bound users. Its callback
									// arrives later, while the success flow below carries on
									// immediately.
									getUserCenterInfo(mUserNowBean);
									SPPopupWarn.showSPToast(context, "登录成功",
											Toast.LENGTH_LONG);
									Listeners
											.getInstance()
											.biuBiuOnLoginListener
											.onSuccess(str_select_t,
													str_select_id);
									Intent intent = new Intent(
											ThirdPartyLoginActivity.this,
											LoginNoticeAnimationActivity.class)
											.putExtra("UserNowBean",
													mUserNowBean);
									startActivity(intent);
									// The one-second delay lets the next activity start before
									// this one is finished by the handler.
									thirdloginhandler.sendEmptyMessageDelayed(
											0, 1000);
								} else {
									SPPopupWarn.showSPToast(context,
											"登录失败，请重试！", Toast.LENGTH_LONG);
									Listeners
											.getInstance()
											.biuBiuOnLoginListener
											.onFailure("登录失败，请重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (url.contains(bundle.getString("failedUrl"))) {
							hadGetResultUrl = true;
							Listeners.getInstance().biuBiuOnLoginListener
									.onFailure("登录失败，请重试！");
						} else {
							hadGetResultUrl = true;
							Listeners.getInstance().biuBiuOnLoginListener
									.onFailure("登录失败，请重试！");
						}
					}
				}
			}
		});
	}
	
	/**
	 * Does nothing for unbound users. Otherwise it fetches the profile with the session token and
	 * merges the local login flags into the parsed user.
	 */
	private void getUserCenterInfo(final UserNowBean usernowbean){
		if (usernowbean.getIsBind()==0) {
			return;
		}
		try {
			HttpHelper.getInstance().biuGetUserInfo(context,usernowbean.getToken(), new HttpHelper.BIUHttpCallback() {
				
				@Override
				public void onBack(JSONObject jsonObject) {
					try {
						if (jsonObject.getInt("code")==0) {
							// Server profile fields come from the response, and the session flags
							// copied below come from the locally built bean, because the response
							// does not supply them.
							UserBean SelectUser = new JsonUtil().parserJson(jsonObject.getJSONObject("data"), UserBean.class);
							SelectUser.setIMEILogin(usernowbean.isIMEILogin());
							SelectUser.setIsBind(usernowbean.getIsBind());
							SelectUser.setLongToken(usernowbean.getLongToken());
							SelectUser.setRemember(usernowbean.isRemember());
							SelectUser.setThirdLogin(usernowbean.isThirdLogin());
							SelectUser.setThirdPartName(usernowbean.getThirdPartName());
							try {
									// Rewrites the current-user table the same way as the login
									// above, then updates the UserBean row that matches the
									// fetched userId.
									SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
									SQLiteEasyHelper.getInstance().insertEDB(usernowbean);
									SQLiteEasyHelper.getInstance().updateEDB(SelectUser, "userId",SelectUser.getUserId());
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							}
						}else{
							String message = jsonObject.getString("message");
							SPPopupWarn.showSPToast(context,message , Toast.LENGTH_LONG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Leaving this screen always goes back to LoginActivity with the shared transition instead of
	 * just closing.
	 */
	private void onKeyBack() {
		Intent intent = new Intent(ThirdPartyLoginActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(
				ViewUtil.getId(context, "biubiu_ac_enter", "anim"),
				ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the login screen, and the event is still passed to super, which also handles
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the static bundle so onCreate can restore it if the process was killed.
		outState.putBundle("thirdPartyBundle", bundle);
	}

	@Override
	protected void onDestroy() {
		LogUtil.log("---ThirdPartyLoginActivity---", "----onDestroy---");
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}

}
