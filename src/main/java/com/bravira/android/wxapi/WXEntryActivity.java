/*
 * Runs WeChat OAuth login end to end. sendAuth sends an authorization request with a random state
 * and keeps it in a static field. WeChat then delivers the response to this activity through
 * handleIntent, and onResp checks that state. Two background threads call the WeChat web API in
 * turn: the first swaps the code for an openid and access token, the second fetches the nickname
 * and unionid. Each hands its result to the main-thread handler. The handler logs in to the app
 * backend, stores the user, refreshes the profile and opens the login notice screen.
 */
package com.bravira.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bravinex.bean.UserBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.listener.Listeners;
import com.bravinex.ui.LoginNoticeAnimationActivity;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.jsona.JsonUtil;
import com.sp.util.jsona.WeixinJsonUtils;
import com.sp.util.warnview.SPPopupWarn;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXEntryActivity";

	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
	public static String API_BASE = "https://api.weixin.qq.com"; // the WeChat web API (a setting)
	/**
	 * Static so the request built in sendAuth, from any context, is still visible to onResp in the
	 * activity instance WeChat launches; it holds the state that the response must echo.
	 */
	private static SendAuth.Req req;
	/**
	 * Reassigned in every onCreate; onNewIntent relies on it already being set by an earlier
	 * onCreate.
	 */
	private static IWXAPI api;

	/**
	 * Message codes for the two stages the handler processes: token exchange done, then user info
	 * done.
	 */
	protected static final int RETURN_OPENID_ACCESSTOKEN = 0;
	protected static final int RETURN_NICKNAME_UID = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		
		try {
			// handleIntent parses the intent and calls back onReq or onResp on this activity.
			api.handleIntent(getIntent(), this);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when the activity is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * The install check runs after sendReq, so on a device without WeChat the request is still
	 * attempted and the toast only warns.
	 */
	public static void sendAuth(Context context) {
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, APP_ID);
		iwxapi.registerApp(APP_ID);
		req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = newState();// 验证来源真伪
		iwxapi.sendReq(req);
		// True only when WeChat is installed and also reports API support.
		boolean isWXinstalled = iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()?true:false;
		if(!isWXinstalled){
			SPPopupWarn.showSPToast(context, "请先安装微信客户端", Toast.LENGTH_LONG);
		}
	}

	private static String newState() {
		// 130 random bits printed in base 32 (5 bits per digit) give at most 26 characters, enough
		// that a forged response cannot guess the state.
		return new BigInteger(130, new SecureRandom()).toString(32);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any non-OK code, such as the user cancelling, ends the flow with a toast showing that
		// code.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			SPPopupWarn.showSPToast(WXEntryActivity.this, "获取失败!"+ resp.errCode, Toast.LENGTH_LONG);
		} else {
			// The cast assumes every OK response reaching this activity is an auth response.
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			SendAuth.Req pending = req;
			// A missing pending request, a missing state or a state mismatch stops the flow before
			// the code is used.
			if (pending == null || pending.state == null || !pending.state.equals(authResp.state)) {
				SPPopupWarn.showSPToast(WXEntryActivity.this, "获取失败!", Toast.LENGTH_LONG);
				return;
			}
			// Clearing req means a second response carrying the same state is rejected.
			req = null;
			getResult(authResp.code);
		}

	}

	private void getResult(final String code) {
		// Network calls run on a new thread because Android forbids them on the main thread; the
		// results go back to the main thread through the handler.
		new Thread() {
			public void run() {
				String getAccessTokenStr = API_BASE + "/sns/oauth2/access_token?appid="+ APP_ID
						+ "&secret=" + APP_SECRET + "&code=" + code+ "&grant_type=authorization_code"; // 获取access_token
				try {
					JSONObject resultJsonObj = WeixinJsonUtils
							.initSSLWithHttpClinet(getAccessTokenStr);
					// A null result posts nothing, so the login simply stops with no message to
					// the user.
					if (resultJsonObj != null) {
						// getString throws JSONException when the reply lacks openid or
						// access_token, as an error reply would; this is caught and printed and
						// the flow stops.
						String openId = resultJsonObj.getString("openid").toString().trim();
						String access_token = resultJsonObj.getString("access_token").toString().trim();
						Log.e(TAG, "openid = " + openId);
						Message msg = handler.obtainMessage();
						msg.what = RETURN_OPENID_ACCESSTOKEN;
						Bundle bundle = new Bundle();
						bundle.putString("openid", openId);
						bundle.putString("access_token", access_token);
						msg.obj = bundle;
						handler.sendMessage(msg);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * The backend token, expiry and id are passed through unchanged so the second handler stage
	 * can build the stored user from one Bundle.
	 */
	private void getUID(final String openId,final String accessToken,final String u9token,final String u9l,final String u9id){
		new Thread(){
			@Override
			public void run() {
				String getUserInfoStr = API_BASE + "/sns/userinfo?access_token="
						+ accessToken + "&openid=" + openId; // 获取用户信息
				try {
					JSONObject getUserInfoJsonObj = WeixinJsonUtils
							.initSSLWithHttpClinet(getUserInfoStr);
					if (getUserInfoJsonObj == null) {
						return;
					}
					String nickname = getUserInfoJsonObj.getString("nickname");
					// A reply without unionid throws here, so RETURN_NICKNAME_UID is never sent
					// and the activity stays open.
					String unionid = getUserInfoJsonObj.getString("unionid");
					Log.i(TAG, "nickname = " + nickname);
					Log.i(TAG, "unionid = " + unionid);
					Message msg = handler.obtainMessage();
					msg.what = RETURN_NICKNAME_UID;
					Bundle bundle = new Bundle();
					bundle.putString("nickname", nickname);
					bundle.putString("unionid", unionid);
					bundle.putString("u9token", u9token);
					bundle.putString("u9l", u9l);
					bundle.putString("u9id", u9id);
					msg.obj = bundle;
					handler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so its messages are processed there and it can
	 * show toasts and start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETURN_OPENID_ACCESSTOKEN:
				Bundle bundle = (Bundle) msg.obj;
				final String access_token = bundle.getString("access_token");
				final String openid = bundle.getString("openid");
				
				Map<String, String> map = HttpHelper.getInstance().WeixinMap();
				map.put("id", openid);
				// The WeChat openid and access token go to the backend under the keys id and t.
				map.put("t", access_token);
				HttpHelper.getInstance().biuWeixinLogin(WXEntryActivity.this, map, "weixin", new HttpHelper.BIUHttpCallback() {

					@Override
					public void onBack(JSONObject data) {
						try {
							int code = data.getInt("code");
							// On code 0 the login listener is told of success with the backend
							// token and id before the WeChat profile is fetched, so it fires even
							// if getUID later fails.
							if (code == 0) {
								JSONObject obj = data.getJSONObject("data");
								SPPopupWarn.showSPToast(WXEntryActivity.this, "登录成功", Toast.LENGTH_LONG);
								final String u9token = obj.getString("t");
								final String u9id = obj.getString("id");
								Listeners.getInstance().biuBiuOnLoginListener.onSuccess(u9token, u9id);

								final String u9l = obj.getString("l");
								getUID(openid, access_token, u9token, u9l, u9id);
								SPPopupWarn.showSPToast(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT);
							} else {
								// A non-zero code shows the backend's message, and getUID is not
								// called.
								String message = data.getString("message");
								SPPopupWarn.showSPToast(WXEntryActivity.this, "message=" + message, Toast.LENGTH_SHORT);
								Log.e(TAG, "登录失败" + message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				break;
				
			// Second stage: the backend login has succeeded and the WeChat profile has arrived.
			case RETURN_NICKNAME_UID:
				Bundle b = (Bundle) msg.obj;
				String nickname = b.getString("nickname");
				String uid = b.getString("unionid");
				String u9token = b.getString("u9token");
				String u9l = b.getString("u9l");
				String u9id = b.getString("u9id");
				Log.e("---weixin----", "uid:" + uid + "昵称：" + nickname);
				UserBean userBean = new UserBean();
				userBean.setToken(u9token);
				userBean.setExpiry(u9l);
				userBean.setUserId(u9id);
				userBean.setUserName(nickname);
				// Marking the user as bound keeps getUserCenterInfo from returning early, since it
				// skips users whose isBind is 0.
				userBean.setIsBind(1);
				userBean.setThirdPartName("weixin");
				userBean.setLongToken("");
				userBean.setNickname(nickname);
				userBean.setThirdLogin(true);
				UserNowBean usernowbean = new UserNowBean();
				usernowbean.setAll(userBean);
				try {
					
					// Delete, insert and update run in this order; a reflection exception from one
					// skips the rest, but it is only printed and the flow continues.
					SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
					SQLiteEasyHelper.getInstance().insertEDB(usernowbean);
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
				// Starting the next screen and finishing do not wait for this profile request; its
				// callback arrives later.
				getUserCenterInfo(usernowbean);
				startActivity(new Intent(WXEntryActivity.this,LoginNoticeAnimationActivity.class).putExtra("UserNowBean", usernowbean));
				finish();    
				break;
			}

		}
	};
	
	/**
	 * Refreshes the profile with the backend token and saves it. Users with isBind 0 are skipped.
	 */
	private void getUserCenterInfo (final UserNowBean usernowbean) {

        if (usernowbean.getIsBind()==0) {
            return;
        }

        try {
            HttpHelper.getInstance().biuGetUserInfo(this, usernowbean.getToken(), new HttpHelper.BIUHttpCallback() {

                @Override
                public void onBack(JSONObject data) {

                    try {
                        int code = data.getInt("code");
                        if (code == 0) {
                            // The server profile is parsed into a new UserBean, then the
                            // login-state fields held only in the local bean are copied onto it.
                            JsonUtil jsonUtil = new JsonUtil();
                            JSONObject jsondata = data.getJSONObject("data");
                            UserBean userBean = jsonUtil.parserJson(jsondata, UserBean.class);
							userBean.setIMEILogin(usernowbean.isIMEILogin());
							userBean.setIsBind(usernowbean.getIsBind());
							userBean.setLongToken(usernowbean.getLongToken());
							userBean.setRemember(usernowbean.isRemember());
							userBean.setThirdLogin(usernowbean.isThirdLogin());
							userBean.setThirdPartName(usernowbean.getThirdPartName());
                            try {
								// Here the local usernowbean is inserted again, while the user row
								// keyed by userId is updated from the freshly parsed profile.
								SQLiteEasyHelper.getInstance().deleteEDB(UserNowBean.class, null, null);
								SQLiteEasyHelper.getInstance().insertEDB(usernowbean);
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

                        }else{
                            // A non-zero code shows the backend message; the stored data stays as
                            // the handler wrote it.
                            String message = data.getString("message");
                            SPPopupWarn.showSPToast(WXEntryActivity.this, message, Toast.LENGTH_LONG);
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
