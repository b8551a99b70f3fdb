/*
 * Caldetra starts a payment for a host app: it checks the order parameters, picks a server address
 * and certificate file from the test mode, then asks the server for a token before any other
 * request. When the token arrives, one of three channel branches runs: fetching bound card data
 * and opening BankCardInfoActivity, fetching a transaction number and launching UPPayAssistEx, or
 * fetching a game card list and opening GameRechargeCardActivity. All requests go through Volley's
 * RequestUtil.mQueue, and a progress dialog is shown before each is queued and dismissed in its
 * listeners. State is shared through static fields: the instance, its Context, the activity stack,
 * and flags and settings held in RequestUtil and MyApplication. showChosePayWayDialog is a second
 * entry point that lists server channels and reads the URL, certificate and userCode left in the
 * fields by pay or the setters.
 */
package cn.caldetra.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.caldetra.bean.Order;
import cn.caldetra.config.Urls;
import cn.caldetra.dialog.CommonProgressDialog;
import cn.caldetra.request.VolleyErrorHelper;
import cn.caldetra.request.bean.BindPayInfo;
import cn.caldetra.request.bean.Channel;
import cn.caldetra.request.bean.GameCardListResponse;
import cn.caldetra.request.bean.GetBindPayInfoResponse2;
import cn.caldetra.request.bean.GetChannelListResponse;
import cn.caldetra.request.bean.InitTokenResponse;
import cn.caldetra.request.bean.PayInfo;
import cn.caldetra.request.bean.PayRequest;
import cn.caldetra.request.bean.PayResponse;
import cn.caldetra.request.bean.PayResponse2;
import cn.caldetra.request.util.RequestUtil;
import cn.caldetra.ui.BankCardInfoActivity;
import cn.caldetra.ui.GameRechargeCardActivity;
import cn.caldetra.util.Log;
import cn.caldetra.util.MyApplication;
import cn.caldetra.util.NetWorkerHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Stack;

import org.json.JSONObject;

public class Caldetra {
	private static final String TAG = "Caldetra";
	/**
	 * Shared instance returned by both getInstance overloads; it is replaced whenever
	 * getInstance(Context) receives a different Context.
	 */
	private static Caldetra mInstance;
	/**
	 * Static, yet written by the constructor, so the most recently built instance decides the
	 * Context used by every instance and by the static getIdentifier helpers. The pay flows cast
	 * it to Activity, so it must be an Activity when they run.
	 */
	private static Context mContext;
	public static final boolean IS_USE_PWD_WIDGET = false;
	public static final boolean DEBUG = false;

	/**
	 * Holds the dialog built by showPayWay so that the exit button and MyAdapter.onItemClick can
	 * dismiss it; each call to showPayWay replaces it.
	 */
	Dialog payWayDialog = null;

	/**
	 * Request code given to startActivityForResult when pay opens BankCardInfoActivity, so the
	 * host's onActivityResult can tell that result apart.
	 */
	public static final int REQUEST_CODE_PAY = 100; // 请求码

	/**
	 * Request code for GameRechargeCardActivity, opened by the game card branch of pay.
	 */
	public static final int REQUEST_RECHARGE = 103;

	/**
	 * Starts empty and is filled only by setRequestUrl, which pay calls for the two known test
	 * modes.
	 */
	private String requestUrl = "";
	private String certificateFileName = "";

	// 支付的批次 1 是支付一个的批次，2是支付两个的批次
	public static final String PAY_BATCH_1 = "1";
	public static final String PAY_BATCH_2 = "2";

	/**
	 * pay compares userTestMode against these two values, and upPayMode reuses the same codes for
	 * UPPayAssistEx.
	 */
	public static final String USE_TEST_MODE_PRO = "00";// 正式环境
	public static final String USE_TEST_MODE_BETA = "01";// beta环境

	// 测试数据标识
	public static boolean IS_MONI_DATA = false;

	// 银行卡证件类别10：身份证
	public static final String ID_TYPE_10 = "10";

	/**
	 * Bundle keys shared with the launched activities: KEY_BIND_PAY_INFO carries a LinkedList of
	 * BindPayInfo, KEY_ORDER the Order, and KEY_GAME_LIST the whole GameCardListResponse.
	 */
	public static final String KEY_BIND_PAY_INFO = "KEY_BIND_PAY_INFO";

	public static final String KEY_ORDER = "KEY_ORDER";

	public static final String KEY_GAME_LIST = "KEY_GAME_LIST";

	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Also pushes the value into Urls.setBaseUrl, so setting it here keeps this field and Urls in
	 * step.
	 */
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
		Urls.setBaseUrl(requestUrl);
	}

	public String getCertificateFileName() {
		return certificateFileName;
	}

	/**
	 * Also copies the name into RequestUtil.CETIFICATE_STR, so the request layer sees the same
	 * file as this object.
	 */
	public void setCertificateFileName(String certificateFileName) {
		this.certificateFileName = certificateFileName;
		RequestUtil.CETIFICATE_STR = certificateFileName;
	}

	/**
	 * pay copies the order's callBackURL here; within this class it is only read through the
	 * getter.
	 */
	private String backUrl;

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	/**
	 * Writing the static mContext here changes the Context for every existing instance; the
	 * progress dialog is bound to the Context passed in.
	 */
	public Caldetra(Context mContext) {
		this.mContext = mContext;
		this.commonProgressDialog = new CommonProgressDialog(this.mContext);
	}

	/**
	 * Static stack of tracked activities. getInstance(Context) replaces it with a new empty stack
	 * on every call, so activities added before a later getInstance call are no longer finished by
	 * overOrder.
	 */
	private static Stack<Activity> mOrderStack;

	/**
	 * 添加到管理列表，方便之后统一关闭
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {

		// Before the first getInstance(Context) the stack is null, and the activity is simply not
		// tracked.
		if (mOrderStack != null) {
			mOrderStack.add(activity);
		}

	}

	/**
	 * 从管理列表中移除界面
	 * 
	 * @param activity
	 */
	public void deleteActivity(Activity activity) {
		// Removes only an activity that is present; null or untracked activities are ignored.
		if (activity != null && mOrderStack.contains(activity)) {
			mOrderStack.remove(activity);
		}
	}

	/**
	 * 关闭管理列表中所有的页面
	 */
	public void overOrder() {
		// Calls finish on every tracked activity without clearing the stack, so entries stay until
		// deleteActivity removes them.
		if (mOrderStack != null && mOrderStack.size() > 0) {
			for (Activity activity : mOrderStack) {
				activity.finish();
			}
		}
	}

	/**
	 * 单例模式Mobiipay对象
	 * 
	 * @param mContext
	 *            当前上下文
	 * @return
	 */
	public static Caldetra getInstance(Context mContext) {
		// The Context is compared by identity, so a new Activity gets a fresh instance with its
		// own progress dialog, while repeated calls with the same Activity reuse the old one.
		if (mInstance == null || Caldetra.mContext != mContext) {
			mInstance = new Caldetra(mContext);
		}
		// Runs on every call, even when the instance is reused, giving an empty tracking stack.
		mOrderStack = new Stack<Activity>();
		return mInstance;
	}

	/**
	 * Returns null until getInstance(Context) or the constructor has run once.
	 */
	public static Caldetra getInstance() {
		return mInstance;
	}

	private CommonProgressDialog commonProgressDialog;

	/**
	 * Does nothing when a dialog is already up; any exception from the dialog is printed and
	 * ignored so that it never stops the request flow.
	 */
	public void showProgressDialog() {
		try {
			if (commonProgressDialog.isShow()) {

				return;
			} else {
				commonProgressDialog.showDialog(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When a dialog is already showing, only its message is changed, so chained requests reuse one
	 * dialog instead of stacking new ones.
	 */
	public void showProgressDialog(String message) {
		try {
			if (commonProgressDialog.isShow()) {
				commonProgressDialog.setMessage(message);
			} else {
				commonProgressDialog.showDialog(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setProgressDialogCancelable(boolean flag) {
		commonProgressDialog.setCancelable(flag);
	}

	/**
	 * Dismisses only a dialog that is showing, so every listener can call it even if no dialog is
	 * up.
	 */
	public void dismissshowProgressDialog() {
		try {
			if (commonProgressDialog.isShow()) {
				commonProgressDialog.dialogDismiss();
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pay stores the channel, user name and user code here; MyAdapter later reads userCode through
	 * getUserCode for its bind card request.
	 */
	private String channelType;
	private String userName;

	public String getChannelType() {
		return channelType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	private String userCode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Returns as soon as the token request is queued; the outcome arrives later through Volley
	 * listeners and activity results. Every validation failure prints to stdout and returns
	 * without a callback or toast.
	 */
	@SuppressLint("SimpleDateFormat")
	public void pay(final String channel, final String userCode, String userName, String orderId, String orderDate,
			String merchantCode, String productName, String productInfo, int count, double total, String callBackURL,
			Object extra, String userTestMode) {
		// The channel is checked first; any value other than the three listed constants stops
		// here.
		if (!channel.equals(Channel.CHANNEL_KUAIQIAN)) {
			if (!channel.equals(Channel.CHANNEL_YINLIAN)) {
				if (!channel.equals(Channel.CHANEL_GAME_CHARGE_CARD)) {
					System.out.println("channel 必须是Channel.CHANNEL_KUAIQIAN、CHANNEL_YINLIAN、CHANEL_GAME_CHARGE_CARD 之一");
					return;
				}
			}
		}

		if (userCode == null || userCode.length() <= 0) {
			System.out.println("userCode不能为空");
			return;
		}

		if (orderId == null || orderId.length() <= 0) {
			System.out.println("orderId不能为空");
			return;
		}
		if (orderDate == null || orderDate.length() <= 0) {
			System.out.println("orderDate不能为空");
			return;
		}
		if (merchantCode == null || merchantCode.length() <= 0) {
			System.out.println("merchantCode不能为空");
			return;
		}

		// Written as !(total > 0) so that zero, negative values and NaN are all rejected; for
		// example total = 0.0 or Double.NaN both fail the comparison and return.
		if (!(total > 0)) {
			System.out.println("total 不能小于 等于0");
			return;
		}

		if (callBackURL == null || callBackURL.length() <= 0) {
			System.out.println("callBackURL不能为空");
			return;
		}

		if (userTestMode == null || userTestMode.length() <= 0) {
			System.out.println("userTestMode 不能为空");
			return;
		}

		// Only "01" and "00" set a URL and certificate; any other non-empty mode leaves the
		// previous values, which are empty on a fresh instance.
		if (userTestMode.equals(USE_TEST_MODE_BETA)) {
			this.setRequestUrl("https://203.0.113.10/pay/app");
			this.setCertificateFileName("agiledata_beta.cer");
		} else if (userTestMode.equals(USE_TEST_MODE_PRO)) {
			this.setRequestUrl("http://203.0.113.10:8080/pay/app");
			this.setCertificateFileName("agiledata_pro.cer");
		}
		Log.d("getRequestUrl", "" + this.getRequestUrl());
		Log.d("getCertificateFileName", "" + this.getCertificateFileName());

		// These fields are stored before the network check, so they keep the new values even when
		// the method then stops for lack of network.
		this.setChannelType(channel);
		this.setUserCode(userCode);
		this.setUserName(userName);

		// 检测网络是否可用
		if (!NetWorkerHelper.isNetWorkAvailable(mContext)) {
			showShortTost("无可用网络");
			return;
		}

		// Any mode other than beta maps to "00"; for example userTestMode "01" gives "01", and
		// "00" gives "00".
		final String upPayMode = USE_TEST_MODE_BETA.equals(userTestMode) ? "01" : "00";
		// The caller's orderDate is kept separately as the order's merchant order time.
		final Order order = new Order(orderId, merchantCode, productName, productInfo, count, total, callBackURL,
				extra);
		this.setBackUrl(callBackURL);
		order.setMerOrderTime(orderDate);
		// Runs before the token request is built, with the merchant code of this order.
		RequestUtil.init(mContext, merchantCode);
		// The token request comes first; every channel request is built inside its success branch,
		// so RequestUtil.setToken has already stored the token when they are created.
		Request<JSONObject> getTokenRequest = RequestUtil.getTokenRequest(this.getRequestUrl(),
				new Response.Listener<JSONObject>() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onResponse(JSONObject response) {
						Log.d("response:", response.toString());
						// 解析token
						InitTokenResponse tokenResponse = RequestUtil.parseGetTokenResponse(response);
						// A respcode of "0000" counts as success; any other code dismisses the
						// dialog and shows the server's respmsg.
						if (tokenResponse.getRespcode().equals("0000")) {// 请求初始化token成功
							// 保存token
							RequestUtil.setToken(tokenResponse.getContent().getToken());
							if (channel.equals(Channel.CHANNEL_KUAIQIAN)) {
								// 去获取绑卡信息
								try {
									Request<JSONObject> getBindPayList = RequestUtil.getBindPayInfoRequest(
											getRequestUrl(), getCertificateFileName(), userCode,
											new Response.Listener<JSONObject>() {
												@Override
												public void onResponse(JSONObject response) {
													// Closes the dialog opened for the token request and
													// updated before this request was queued.
													dismissshowProgressDialog();
													Log.d("response", response.toString());
													// 解析绑卡信息
													Bundle bundle = new Bundle();
													GetBindPayInfoResponse2 bindPayInfoResponse2 = RequestUtil
															.parseBindPayInfoResponse2(response);
													Log.d("GetBindPayInfoResponse2:", bindPayInfoResponse2.toString());

													// BankCardInfoActivity is opened whatever the
													// respcode; when the code, the content, the
													// decryption or the parsed list fails, the bundle
													// simply lacks KEY_BIND_PAY_INFO.
													if (bindPayInfoResponse2.getRespcode().equals("0000")) {
														if (bindPayInfoResponse2.getContent() != null
																&& bindPayInfoResponse2.getContent().length() > 0) {
															String bindPayInfoStr = "";
															try {
																// If decryption throws, the string stays empty and
																// the list step is skipped, leaving
																// MyApplication.IS_BIND_PAY_INFO at its previous
																// value.
																bindPayInfoStr = RequestUtil.deCryptContent(bindPayInfoResponse2.getContent(),
																		MyApplication.AES_SECRET_KEY);
															} catch (Exception e) {
																e.printStackTrace();
															}
															if (bindPayInfoStr != null && bindPayInfoStr.length() > 0) {
																// An anonymous TypeToken subclass keeps the generic
																// element type so that Gson builds BindPayInfo
																// objects rather than plain maps.
																Type bindPayInfoType = new TypeToken<LinkedList<BindPayInfo>>() {
																}.getType();
																LinkedList<BindPayInfo> bindPayInfos = new Gson()
																		.fromJson(bindPayInfoStr, bindPayInfoType);
																if (bindPayInfos != null && bindPayInfos.size() > 0) {
																	for (BindPayInfo bindPayInfo : bindPayInfos) {
																		Log.d("bindPayInfo:", "" + bindPayInfo.toString());
																	}
																	bundle.putSerializable(KEY_BIND_PAY_INFO,
																			bindPayInfos);
																	// The flag becomes true only for a non-empty decoded
																	// list, and false when the decoded list is null or
																	// empty.
																	MyApplication.IS_BIND_PAY_INFO = true;
																} else {
																	MyApplication.IS_BIND_PAY_INFO = false;
																}
															}
														}
													}
													// The Order is always attached, even when no card
													// data could be read.
													bundle.putSerializable(KEY_ORDER, order);
													Intent intent = new Intent(mContext, BankCardInfoActivity.class);
													intent.putExtras(bundle);
													((Activity) mContext).startActivityForResult(intent,
															REQUEST_CODE_PAY);

												}
											}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											dismissshowProgressDialog();
											showShortTost(VolleyErrorHelper.getMessage(error, mContext));
										}
									}, false);
									// The token-stage dialog is still up here, so this call only
									// sets its message; the bind card listeners later close it.
									showProgressDialog("处理中...");
									RequestUtil.mQueue.add(getBindPayList);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (channel.equals(Channel.CHANNEL_YINLIAN)) {
								// 直接去调起支付

								try {
									// Fields are copied from the Order only when they are
									// non-empty; the merchant order time is the current device
									// time, not the orderDate stored in the Order.
									PayRequest payRequest = new PayRequest();
									// 支付渠道
									payRequest.setChannelType(channel);
									// 商户服务器后台进行交易处理的回调地址
									if (order.getmCallBackURL() != null && order.getmCallBackURL().length() > 0) {
										payRequest.setBackUrl(order.getmCallBackURL());
									}
									// 商户订单号
									if (order.getmOrderId() != null && order.getmOrderId().length() > 0) {
										payRequest.setMerOrderNo(order.getmOrderId());
									}
									// 商户订单时间
									payRequest.setMerOrderTime(
											new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
									// 商品名称
									if (order.getmProductName() != null && order.getmProductName().length() > 0) {
										payRequest.setProName(order.getmProductName());
									}
									// 商品数量
									if (String.valueOf(order.getmCount()) != null
											&& String.valueOf(order.getmCount()).length() > 0) {
										payRequest.setProQty(String.valueOf(order.getmCount()));
									}

									if (userCode != null && userCode.length() > 0) {
										payRequest.setUserCode(userCode);
									}
									// The double is formatted by String.valueOf, so a total of
									// 12.5 is sent as "12.5" and 10 as "10.0".
									if (String.valueOf(order.getmTotal()) != null
											&& String.valueOf(order.getmTotal()).length() > 0) {
										payRequest.setAmount(String.valueOf(order.getmTotal()));
									}

									Request<JSONObject> requestGetTn = RequestUtil.getPayRequest(getRequestUrl(),
											getCertificateFileName(), payRequest,
											new Response.Listener<JSONObject>() {
												@Override
												public void onResponse(JSONObject response) {
													Log.d("response:", response.toString());
													dismissshowProgressDialog();
													PayResponse2 payResponse2 = RequestUtil.parseResponse(response,
															PayResponse2.class);
													Log.d("payResponse:", payResponse2.toString());
													// On success the content is decrypted and parsed
													// into PayInfo; if decryption throws or yields
													// nothing, the listener ends with no message because
													// the exception is discarded.
													if (payResponse2.getRespcode().equals("0000")) {
														if (payResponse2.getContent() != null
																&& payResponse2.getContent().length() > 0) {
															String payInfoStr = "";
															try {
																payInfoStr = RequestUtil.deCryptContent(payResponse2.getContent(),MyApplication.AES_SECRET_KEY);
															} catch (Exception e) {
															}
															if (payInfoStr != null && payInfoStr.length() > 0) {
																PayInfo payInfo = RequestUtil.parseResponse(payInfoStr,
																		PayInfo.class);

																if (payInfo != null) {
																	Log.d("payInfo:", payInfo.toString());

																	String tn = payInfo.getTn();
																	// Without a transaction number the plugin cannot be
																	// launched, so the user sees a toast and the flow
																	// stops.
																	if (tn == null || tn.length() <= 0) {
																		showShortTost("获取交易流水号失败");
																		return;
																	}
																	Log.d("tn:", "" + tn);

																	// Launches the payment plugin with the transaction
																	// number and the mode taken from userTestMode.
																	UPPayAssistEx.startPayByJAR((Activity) mContext,
																			PayActivity.class, null, null, tn, upPayMode);
																}
															}
														}
													} else {
														// Server errors are shown only when respmsg is
														// non-empty; otherwise the dialog just closes.
														if (payResponse2.getRespmsg() != null
																&& payResponse2.getRespmsg().length() > 0) {
															showShortTost(payResponse2.getRespmsg());
														}
													}
												}
											}, new Response.ErrorListener() {
												@Override
												public void onErrorResponse(VolleyError error) {
													dismissshowProgressDialog();
													showShortTost(VolleyErrorHelper.getMessage(error, mContext));
												}
											}, false);
									showProgressDialog("处理中...");
									RequestUtil.mQueue.add(requestGetTn);
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (channel.equals(Channel.CHANEL_GAME_CHARGE_CARD)) {
								// 游戏充值卡渠道
								dismissshowProgressDialog();

								Request<JSONObject> request = RequestUtil.getGameCardListRequest(getRequestUrl(),
										new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject response) {
												dismissshowProgressDialog();
												Log.d("response:", response.toString());
												// 解析返回数据
												GameCardListResponse gameCardListResponse = RequestUtil
														.parseGameCardListResponse(response);

												// A null parsed response ends the flow with no
												// message; a non-success code shows respmsg.
												if (gameCardListResponse != null) {
													if (gameCardListResponse.getRespcode().equals("0000")) {
														Intent intent = new Intent(mContext,
																GameRechargeCardActivity.class);
														Bundle bundle = new Bundle();
														// Both the Order and the full card list response are
														// passed to GameRechargeCardActivity.
														bundle.putSerializable(Caldetra.KEY_ORDER, order);
														bundle.putSerializable(Caldetra.KEY_GAME_LIST,
																gameCardListResponse);
														intent.putExtras(bundle);
														((Activity) mContext).startActivityForResult(intent,
																REQUEST_RECHARGE);
													} else {
														showShortTost(gameCardListResponse.getRespmsg());
													}

												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												dismissshowProgressDialog();
												showShortTost(VolleyErrorHelper.getMessage(error, mContext));
											}
										});
								showProgressDialog("处理中...");
								RequestUtil.mQueue.add(request);
							}

						} else { // 请求token出错
							dismissshowProgressDialog();
							showShortTost(tokenResponse.getRespmsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissshowProgressDialog();
						showShortTost(VolleyErrorHelper.getMessage(error, mContext));
					}
				});
		// Shown before the token request is queued; every branch above dismisses it on error, and
		// the success paths reuse or replace it.
		showProgressDialog("处理中...");
		RequestUtil.mQueue.add(getTokenRequest);
	}

	/**
	 * 显示支付方式对话框
	 * 
	 * @param listener
	 */
	public void showChosePayWayDialog(final CallBackListener listener) {
		Request<JSONObject> getTokenRequest = RequestUtil.getTokenRequest(this.getRequestUrl(),
				new Response.Listener<JSONObject>() {

					@SuppressWarnings("deprecation")
					@Override
					public void onResponse(JSONObject response) {
						Log.d("response:", response.toString());

						// 解析token
						InitTokenResponse tokenResponse = RequestUtil.parseGetTokenResponse(response);
						// Same success rule as pay: "0000" stores the token and continues, and any
						// other code shows respmsg.
						if (tokenResponse.getRespcode().equals("0000")) {// 请求初始化token成功
							// 保存token
							RequestUtil.setToken(tokenResponse.getContent().getToken());
							Request<JSONObject> reloadPayInfo = RequestUtil.getChannelListRequest(
									new Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											dismissshowProgressDialog();
											Log.d("response:", response.toString());
											GetChannelListResponse getChannelListResponse = RequestUtil
													.parseGetChannelListResponse(response);

											Log.d("GetChannelListResponse:", getChannelListResponse.toString());
											Log.d("response.getRespcode()", "" + getChannelListResponse.getRespcode());

											if (getChannelListResponse.getRespcode().equals("0000")) {
												// 请求支付方式
												if (getChannelListResponse.getContent() != null
														&& getChannelListResponse.getContent().length > 0) {
													showPayWay(getChannelListResponse.getContent());
												}
											} else {
												if (getChannelListResponse.getRespmsg() != null
														&& getChannelListResponse.getRespmsg().length() > 0) {
													showShortTost(getChannelListResponse.getRespmsg());
												}
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											dismissshowProgressDialog();
											showShortTost(VolleyErrorHelper.getMessage(error, mContext));
										}
									});
							RequestUtil.mQueue.add(reloadPayInfo);
						} else { // 请求token出错
							dismissshowProgressDialog();
							showShortTost(tokenResponse.getRespmsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissshowProgressDialog();
						showShortTost(VolleyErrorHelper.getMessage(error, mContext));
					}
				});
		showProgressDialog("处理中...");
		RequestUtil.mQueue.add(getTokenRequest);
	}

	/**
	 * The style, layout and view ids are looked up by name in the host package through
	 * getIdentifier, so those resources must exist under exactly these names.
	 */
	private void showPayWay(Channel[] channels) {
		payWayDialog = new Dialog(mContext, getIdentifier("ajrd_dialog_login", "style"));
		View view = LayoutInflater.from(mContext).inflate(getIdentifier("ajrd_dialog_pay_way", "layout"), null);
		LinearLayout dcn_exit = (LinearLayout) view.findViewById(getIdentifier("dcn_exit", "id"));
		dcn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payWayDialog.dismiss();
			}
		});
		ListView listView = (ListView) view.findViewById(getIdentifier("lv_pay_way", "id"));
		// The adapter registers itself as the list's click listener, so item taps go to
		// MyAdapter.onItemClick.
		listView.setAdapter(new MyAdapter(mContext, channels, listView));

		payWayDialog.setTitle("请选择支付方式");
		payWayDialog.setContentView(view);
		payWayDialog.setCanceledOnTouchOutside(true);
		payWayDialog.show();
	}

	/**
	 * Shows each Channel's name as a simple_list_item_1 row and handles taps. By channel type it
	 * starts the bind card flow or the transaction number flow, much like pay, except that it has
	 * no Order to use.
	 */
	class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private Context mContext;
		private LayoutInflater mInflater;
		private Channel[] mChannels;
		private ListView mListView;

		public MyAdapter(Context context, Channel[] channels, ListView listview) {
			mContext = context;
			mChannels = channels;
			mInflater = LayoutInflater.from(mContext);
			mListView = listview;
			// Registering here means creating the adapter is enough to wire up click handling.
			mListView.setOnItemClickListener(this);
		}

		public int getCount() {
			return mChannels.length;
		}

		public Object getItem(int position) {
			return mChannels[position];
		}

		/**
		 * Row ids are not used; every row reports 0.
		 */
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView with a ViewHolder so that findViewById runs only when a new row is
		 * inflated.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			Channel channel = mChannels[position];
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(android.R.layout.simple_list_item_1, null);
				holder.tv = (TextView) view.findViewById(android.R.id.text1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (channel.getName() != null && channel.getName().length() > 0) {
				holder.tv.setText(channel.getName());
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The channel dialog is closed first, so only the progress dialog is visible while the
			// request runs.
			payWayDialog.dismiss();

			Channel channel = mChannels[position];
			// Only the two listed channel types start a request; any other type just closes the
			// dialog.
			if (channel.getType().equals(Channel.CHANNEL_KUAIQIAN)) {
				// 点击了快钱渠道
				try {
					Request<JSONObject> getBindPayList = RequestUtil.getBindPayInfoRequest(getRequestUrl(),
							getCertificateFileName(), getUserCode(), new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									dismissshowProgressDialog();
									Log.d("response", response.toString());

									// 解析绑卡信息
									Bundle bundle = new Bundle();
									GetBindPayInfoResponse2 bindPayInfoResponse2 = RequestUtil
											.parseBindPayInfoResponse2(response);
									Log.d("GetBindPayInfoResponse2:", bindPayInfoResponse2.toString());

									if (bindPayInfoResponse2.getRespcode().equals("0000")) {
										if (bindPayInfoResponse2.getContent() != null
												&& bindPayInfoResponse2.getContent().length() > 0) {
											String bindPayInfoStr = "";
											try {
												bindPayInfoStr = RequestUtil.deCryptContent(bindPayInfoResponse2.getContent(),MyApplication.AES_SECRET_KEY);
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (bindPayInfoStr != null && bindPayInfoStr.length() > 0) {
												Type bindPayInfoType = new TypeToken<LinkedList<BindPayInfo>>()
												{
												}.getType();
												LinkedList<BindPayInfo> bindPayInfos = new Gson().fromJson(bindPayInfoStr, bindPayInfoType);
	
												if (bindPayInfos != null && bindPayInfos.size() > 0) {
													for (BindPayInfo bindPayInfo : bindPayInfos) {
														Log.d("bindPayInfo:", "" + bindPayInfo.toString());
													}
													bundle.putSerializable(KEY_BIND_PAY_INFO, bindPayInfos);
													MyApplication.IS_BIND_PAY_INFO = true;
												} else {
													MyApplication.IS_BIND_PAY_INFO = false;
												}
											}
										}

									}

									// Unlike pay, the bundle has no KEY_ORDER, and the activity is
									// started without a request code, so no result comes back to
									// the host.
									Intent intent = new Intent(mContext, BankCardInfoActivity.class);
									intent.putExtras(bundle);
									mContext.startActivity(intent);

								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dismissshowProgressDialog();
									showShortTost(VolleyErrorHelper.getMessage(error, mContext));
								}
							}, false);
					showProgressDialog("处理中...");
					RequestUtil.mQueue.add(getBindPayList);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (channel.getType().equals(Channel.CHANNEL_YINLIAN)) {
				// 直接去调起支付

				try {
					PayRequest payRequest = new PayRequest();
					// The request is passed to PayRequest.setGetTnData instead of being built from
					// an Order's fields.
					PayRequest.setGetTnData(payRequest);
					Request<JSONObject> requestGetTn = RequestUtil.getPayRequest(getRequestUrl(),
							getCertificateFileName(), payRequest, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									Log.d("response:", response.toString());
									dismissshowProgressDialog();
									// Here the transaction number is read straight from the parsed
									// content, with no respcode check or decryption step, unlike
									// pay's path.
									PayResponse payResponse = RequestUtil.parsePayResponse(response);
									Log.d("payResponse:", payResponse.toString());

									String tn = payResponse.getContent().getTn();

									if (tn == null || tn.length() <= 0) {
										showShortTost("获取交易流水号失败");
										return;
									}
									Log.d("tn:", "" + tn);

									// The mode is fixed at "00" here, whatever test mode pay last
									// used.
									UPPayAssistEx.startPayByJAR((Activity) Caldetra.mContext, PayActivity.class, null, null,
											tn, "00");
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									dismissshowProgressDialog();
									showShortTost(VolleyErrorHelper.getMessage(error, mContext));
								}
							}, true);
					showProgressDialog("处理中...");
					RequestUtil.mQueue.add(requestGetTn);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		class ViewHolder {
			TextView tv;
		}
	}

	/**
	 * Uses the static mContext, so the toast appears in whichever Context was stored most
	 * recently.
	 */
	private void showShortTost(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 获取R文件Id
	 */
	public static int getIdentifier(String className, String type, String packageName) {
		return mContext.getResources().getIdentifier(className, type, packageName);
	}

	/**
	 * These helpers all use the host app's own package name and differ only in the resource type
	 * passed on, such as id, string, layout or anim.
	 */
	public static int getIdentifier(String className, String type) {
		return getIdentifier(className, type, mContext.getPackageName());
	}

	public static int getIdentifierId(String className) {
		return getIdentifier(className, "id", mContext.getPackageName());
	}

	public static int getIdentifierString(String className) {
		return getIdentifier(className, "string", mContext.getPackageName());
	}

	public static int getIdentifierLayout(String className) {
		return getIdentifier(className, "layout", mContext.getPackageName());
	}

	public static int getIdentifierAnim(String className) {
		return getIdentifier(className, "anim", mContext.getPackageName());
	}
}
