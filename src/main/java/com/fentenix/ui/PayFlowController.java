/*
 * Runs one payment session inside a host Activity. start installs a RelativeLayout as content and
 * checks the network and prefetch state, then prices at once, logs in first through LoginCallback,
 * or polls with PrereadPollTask. The pay page is rebuilt when a what == 1 message reaches
 * RefreshHandler on start's looper. Login failure, a missing network, Back-exit and cancellation
 * end in finishWithResult, which finishes the activity and reports an integer code to the callback
 * given to start; plug-in results go to PayDispatcher instead.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentenix.config.SdkConfig;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.OpenIdSTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.PricingService;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayPluginResult;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.prefetch.PrefetchState;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.NetworkUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;
import com.fentenix.ui.util.ResUtil;

import java.util.HashMap;

public class PayFlowController
{
  static final String TAG = "az";
  /**
   * Set by showPayContent; handleBackKey asks it for the visible page and whether it can step back
   * on its own.
   */
  PayContentView currentView;
  /**
   * Created in start; registerAccount reads it, so start must have run first.
   */
  public PreferenceStore prefs;
  /**
   * Neither key is assigned in this class; finishWithResult encrypts the result and ends the
   * OpenId session only when both are non-empty.
   */
  String privateKey;
  String moduleKey;
  /**
   * Bound in start to the calling thread's looper; sendRefreshMessage posts to it so
   * showPayContent runs on that thread.
   */
  Handler handler;
  public int payChannel = 0;
  /**
   * Stays -1 until showPayContent sets 0. handleBackKey offers the exit dialog in state 1, in
   * state 0 only when currentView.back() returns false, and never in state -1.
   */
  private int pageState = -1;
  boolean isFirstRun = true;
  /**
   * Fee type that registerAccount matches against the '#'-separated reg_fee_type preference.
   */
  public int payType;
  /**
   * Content view set in start; showPayContent empties it and hosts a fresh PayContentView in it.
   */
  private RelativeLayout rootLayout;
  private IPayResultCallback resultCallback;

  public Activity activity;

  public PayFlowController(Activity hostActivity)
  {
    this.activity = hostActivity;
  }

  // Tip shown when the current fee type needs no payment this time
  static String buildNoPaymentMessage(int feeType, String endTime, int remainCount)
  {
    StringBuilder message;
    // Codes 100 and 6 append remainCount and a closing literal, 101 and 3 append endTime, and 4, 5
    // and 8 return fixed text; any other code gives the empty string. E.g. feeType 6 with
    // remainCount 2 ends with 2 and then that literal, and a null endTime is appended as the four
    // letters null.
    switch (feeType)
    {
    case 100:
      message = new StringBuilder("\u60a8\u6b63\u5728\u4f7f\u7528\u514d\u8d39\u8bd5\u7528\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u652f\u4ed8\u3002\n\n\u60a8\u8fd8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528");
      message.append(remainCount);
      message.append("\u6b21\u3002");
      break;
    case 101:
      message = new StringBuilder("\u60a8\u6b63\u5728\u4f7f\u7528\u514d\u8d39\u8bd5\u7528\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u652f\u4ed8\u3002\n\n\u60a8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528\u5230");
      message.append(endTime);
      break;
    case 3:
      message = new StringBuilder("\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u65f6\u957f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002\n\n\u60a8\u53ef\u4ee5\u4f7f\u7528\u5230");
      message.append(endTime);
      break;
    case 4:
      return "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u5e10\u671f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002";
    case 5:
      return "\u60a8\u5df2\u7ecf\u4e70\u65ad\u8be5\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\uff01";
    case 6:
      message = new StringBuilder("\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u6b21\u6570\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\u3002\n\n\u60a8\u8fd8\u53ef\u4ee5\u4f7f\u7528");
      message.append(remainCount);
      message.append("\u6b21\u3002");
      break;
    case 8:
      return "\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u4e86\u5305\u65f6\u957f\u4e1a\u52a1\uff0c\u672c\u6b21\u6d88\u8d39\u65e0\u9700\u518d\u652f\u4ed8\uff01";
    default:
      return "";
    }
    return message.toString();
  }

  /**
   * Rebuilds the pay page from scratch; RefreshHandler calls it on the looper start ran on, since
   * it touches views.
   */
  static void showPayContent(PayFlowController controller)
  {
    // Removing the old views first keeps exactly one PayContentView in rootLayout; pageState 0
    // lets Back ask that view to go back before any exit prompt.
    controller.rootLayout.removeAllViews();
    controller.pageState = 0;
    controller.currentView = new PayContentView(controller.activity, controller.rootLayout);
    controller.currentView.setPayView(controller);
  }

  /**
   * Clears isFirstRun; the result is always false, whatever the flag held.
   */
  static boolean clearFirstRun(PayFlowController controller)
  {
    controller.isFirstRun = false;
    return false;
  }

  /**
   * Queues what = 1 so the rebuild runs later on handler's thread, not inside the caller; handler
   * is null until start has run.
   */
  static void sendRefreshMessage(PayFlowController controller)
  {
    Message message = Message.obtain();
    message.what = 1;
    controller.handler.sendMessage(message);
  }

  public static Dialog createDialog()
  {
    return null;
  }

  /**
   * These static hooks only write a trace entry, some also printing to standard output; they
   * change no state.
   */
  public static void onConfigurationChanged2()
  {
    Logger.trace("PayActivity", "onConfigurationChanged()", "");
  }

  public static void onPause2()
  {
    Logger.trace("PayActivity", "onPause()", "");
    System.out.println("PayActivity onPause()");
  }

  public static void onResume2()
  {
    Logger.trace("PayActivity", "onResume()", "");
    System.out.println("PayActivity onResume()");
  }

  public static void onRestart2()
  {
    Logger.trace("PayActivity", "onRestart()", "");
    System.out.println("PayActivity onRestart()");
  }

  public static void onSaveInstanceState2()
  {
    Logger.trace("PayActivity", "onSaveInstanceState()", "");
  }

  public static void onStart2()
  {
    Logger.trace("PayActivity", "onStart()", "");
    System.out.println("PayActivity onStart()");
  }

  public static void onStop2()
  {
    Logger.trace("PPayActivity", "onStop()", "");
    System.out.println("PayActivity onStop()");
  }

  /**
   * Drops the cached charge list, the pricing response, the random key and its session's token, so
   * the next session fetches them again.
   */
  public static void clearSessionData()
  {
    MyApplication.getInstance().mGetChargeListMsgResponse = null;
    MyApplication.getInstance().mPricingMessageResponse = null;
    OpenIdManager.getInstance().setRANDOM_KEY(null);
    OpenIdManager.getInstance().setTOKEN_ID("");
    StatsReporter.reset();
  }

  final class RefreshHandler extends Handler
  {
    public RefreshHandler(Looper looper)
    {
      super(looper);
    }

    public final void handleMessage(Message msg)
    {
      if (msg.what == 1)
        PayFlowController.showPayContent(PayFlowController.this);
    }
  }

  /**
   * Post-payment step that may show the final price as a message. It then either finishes with
   * 1001 or opens the registration UI, whose outcome goes to ResultForwardCallback.
   */
  public final void registerAccount()
  {
    // A missing key counts as true, and equalsIgnoreCase also accepts TRUE, so the message is
    // skipped only for some other stored text.
    String pushPayResult = this.prefs.getString("is_push_pay_result", "true");
    int regFeeTypeMatched = 0;
    if ("true".equalsIgnoreCase(pushPayResult))
    {
      ResourceLoader.init(this.activity);
      String pushMessage = ResourceLoader.getString("pay_push", AmountFormatter.format(MyApplication.getInstance().mFinalPrice, ""));
      NetworkUtils.showMessage(this.activity, pushMessage);
    }
    // Entries are joined by '#', e.g. '3#6' gives ['3','6']; an empty preference splits to [''],
    // length 1, whose only element the isEmpty check skips. A non-numeric entry makes parseInt
    // throw NumberFormatException out of this method.
    String[] regFeeTypes = this.prefs.getString("reg_fee_type", "").split("#");
    int feeTypeCount = regFeeTypes.length;
    // Pay types 0, 1, 7 and 9 are never matched, so for them only balance, mIsActive and
    // isFastpaySuccesWithCardBinded decide.
    if ((feeTypeCount > 0) && (this.payType != 0) && (1 != this.payType) && (7 != this.payType) && (9 != this.payType))
    {
      for (int index = 0; index < feeTypeCount; index++)
      {
        if ((!TextUtils.isEmpty(regFeeTypes[index])) && (Integer.parseInt(regFeeTypes[index]) == this.payType))
        {
          regFeeTypeMatched = 1;
          break;
        }
      }
    }
    // Finishes with 1001 when mIsActive is set, or when the balance is 0 or less, no fee type
    // matched and isFastpaySuccesWithCardBinded is false; otherwise registration opens. E.g. with
    // balance 500 and not active, neither clause holds, so RegisterUI runs.
    if (((IpayAccountApi.getInstance().mBalance <= 0) && (regFeeTypeMatched == 0) && (!MyApplication.getInstance().isFastpaySuccesWithCardBinded)) || (IpayAccountApi.getInstance().mIsActive))
    {
      finishWithResult(1001);
      return;
    }
    // is_must_lead_reg defaults to true; the one flag is passed as both boolean arguments of
    // RegisterUI.
    boolean mustLeadReg = new PreferenceStore(this.activity).getString("is_must_lead_reg", "true").equalsIgnoreCase("true");
    Logger.debug("cancabel:" + mustLeadReg);
    IpayAccountApi.getInstance().RegisterUI(this.activity, new ResultForwardCallback(this), mustLeadReg, mustLeadReg);
  }

  /**
   * Ends the session: finishes the activity, then gives resultCode, an optional encrypted string
   * and AppId&WaresId&exOrderNo to resultCallback.
   */
  public final void finishWithResult(int resultCode)
  {
    // Code 1001 also clears PayManager.currentCode, as start does.
    if (resultCode == 1001)
      PayManager.currentCode = "";
    String resultInfo = MyApplication.getInstance().AppId + "&" + MyApplication.getInstance().WaresId + "&" + MyApplication.getInstance().exOrderNo;
    // With both keys set, exOrderNo&resultCode is encrypted and endSession runs; e.g. order A1
    // with 1002 gives A1&1002 before DesProxy.encryptResult. Otherwise the callback gets an empty
    // string and endSession is not called.
    if ((!TextUtils.isEmpty(this.privateKey)) && (!TextUtils.isEmpty(this.moduleKey)))
    {
      String plainResult = MyApplication.getInstance().exOrderNo + "&" + resultCode;
      String encryptedResult = DesProxy.encryptResult(plainResult, this.privateKey, this.moduleKey);
      OpenIdSTask.getInstance().endSession(this.activity);
      // finish() only schedules teardown, so the callback below still runs synchronously within
      // this call.
      this.activity.finish();
      if (this.resultCallback != null)
        this.resultCallback.onPayResult(resultCode, encryptedResult, resultInfo);
      return;
    }
    this.activity.finish();
    this.resultCallback.onPayResult(resultCode, "", resultInfo);
  }

  /**
   * Turns a pay plug-in's returned intent into a result code and passes it to
   * PayDispatcher.dispatchResult under type 22, along with PayPluginResult's flag, code and data.
   */
  public final void handleActivityResult(int requestCode, Intent data)
  {
    Logger.trace("PayActivity", "onActivityResult()", "");
    int resultCode = 1002;
    String tradeId;
    boolean isBalance;
    int payAmount;
    // Only request code 10 is read as the plug-in's answer; any other is dispatched as 1003 with
    // an empty trade id, isBalance false and amount 0.
    if (requestCode == 10)
    {
      if (data != null)
      {
        String payResult = data.getExtras().getString("pay_result");
        tradeId = PayPluginResult.data;
        // With no trade id in PayPluginResult.data, nothing is reported or dispatched.
        if (AmountFormatter.isEmpty(tradeId))
          return;
        isBalance = PayPluginResult.flag;
        payAmount = PayPluginResult.code;
        // success in any case gives 1001, fail keeps the default 1002 and any other text gives
        // 1003. E.g. cancel reports 22107 and dispatches 1003, while success and fail report 22106
        // with the raw text.
        if (payResult.equalsIgnoreCase("success"))
          resultCode = 1001;
        else if (!payResult.equalsIgnoreCase("fail"))
          resultCode = 1003;
        if (resultCode == 1003)
        {
          StatsReporter.report("22107", null);
        }
        else
        {
          HashMap reportParams = new HashMap();
          reportParams.put("retcode", payResult);
          StatsReporter.report("22106", reportParams);
        }
      }
      else
      {
        // A null intent still dispatches, as 1002 with an empty trade id, and reports retcode as
        // the text null.
        isBalance = PayPluginResult.flag;
        payAmount = PayPluginResult.code;
        HashMap reportParams = new HashMap();
        reportParams.put("retcode", "null");
        StatsReporter.report("22106", reportParams);
        tradeId = "";
        resultCode = 1002;
      }
    }
    else
    {
      tradeId = "";
      isBalance = false;
      resultCode = 1003;
      payAmount = 0;
    }
    PayDispatcher.dispatchResult(this.activity, 22, isBalance, resultCode, tradeId, payAmount, true, new PayResultCallback(this, isBalance));
  }

  /**
   * Shows a short toast and ends with 1002; start's missing-network path and a failed login both
   * come here.
   */
  public final void onPayFailed()
  {
    Toast.makeText(this.activity, "支付失败", Toast.LENGTH_SHORT).show();
    finishWithResult(1002);
  }

  public final void onUserCancel()
  {
    finishWithResult(1004);
  }

  /**
   * Builds a PricingRequest from the order fields held on MyApplication plus payChannel and sends
   * it to PricingService, whose reply goes to PricingCallback.
   */
  public final void requestPricing()
  {
    Logger.debug("批价开始");
    Logger.trace(TAG, "remotePricing()", "pricing start");
    PricingRequest request = new PricingRequest();
    request.setAppId(MyApplication.getInstance().AppId);
    request.setWaresId(MyApplication.getInstance().WaresId);
    request.setAppUserId(MyApplication.getInstance().mAppUserID);
    request.setQuantity(MyApplication.getInstance().Quantity);
    request.setPrice(MyApplication.getInstance().price);
    request.setExOrderNo(MyApplication.getInstance().exOrderNo);
    request.setSign(MyApplication.getInstance().signValue);
    request.setPayChannel(this.payChannel);
    request.setCpPrivateInfo(MyApplication.getInstance().cpPrivateInfo);
    // Optional fields are set only when non-empty, so null and empty values stay unset on the
    // request.
    if (!TextUtils.isEmpty(MyApplication.getInstance().notifyUrl))
      request.setNotifyUrl(MyApplication.getInstance().notifyUrl);
    if (!TextUtils.isEmpty(MyApplication.getInstance().acid))
      request.setChannel(MyApplication.getInstance().acid);
    // Device info is encrypted with OpenIdManager's RANDOM_KEY. The secondary source is tried only
    // when the primary is empty, and with both empty no device info is sent.
    if (!TextUtils.isEmpty(NetworkUtils.getPrimaryDeviceInfo(this.activity)))
    {
      String primaryDeviceInfo = NetworkUtils.getPrimaryDeviceInfo(this.activity);
      request.setDeviceInfo(DesProxy.encrypt(primaryDeviceInfo, OpenIdManager.getInstance().getRANDOM_KEY()));
    }
    else if (!TextUtils.isEmpty(NetworkUtils.getSecondaryDeviceInfo(this.activity)))
    {
      String secondaryDeviceInfo = NetworkUtils.getSecondaryDeviceInfo(this.activity);
      request.setDeviceInfo(DesProxy.encrypt(secondaryDeviceInfo, OpenIdManager.getInstance().getRANDOM_KEY()));
    }
    PricingService.getInstance().remotePricing(this.activity, request, new PricingCallback(this));
  }

  public final void reRegister()
  {
    registerAccount();
  }

  /**
   * Acts only on the first Back event (repeat count 0); other keys and held repeats return false
   * so the activity handles them.
   */
  public final boolean handleBackKey(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      // Reports which page Back came from; only an AccountView on page 1 consumes Back, through
      // its own handleBack, with no exit prompt.
      if (this.currentView != null)
      {
        View view = this.currentView.getCurrentView();
        if ((view != null) && ((view instanceof PayHubView)))
          StatsReporter.report("20010", null);
        if ((view != null) && ((view instanceof CardPayView)))
          ((CardPayView)view).reportPageView();
        if ((view != null) && ((view instanceof AccountView)) && (0 == ((AccountView)view).getPage()))
          StatsReporter.report("24202", null);
        if ((view != null) && ((view instanceof AccountView)) && (1 == ((AccountView)view).getPage()))
        {
          ((AccountView)view).handleBack();
          StatsReporter.report("24303", null);
          return true;
        }
        if ((view != null) && ((view instanceof ChargeView)))
          ((ChargeView)view).reportPayPageShown();
      }
      // back() is called only in pageState 0, so the page navigates back only then. The exit
      // prompt appears when it declines or in state 1; in state -1 Back is consumed with nothing
      // shown.
      if (((this.pageState == 0) && (!this.currentView.back())) || (this.pageState == 1))
        new DialogBuilder.ConfirmDialogBuilder(this.activity).setTitle("提示").setMessage(ResUtil.getString(this.activity, "aipay_exit")).setPositiveButton("确定", new ExitConfirmListener(this)).setNegativeButton("取消", new CancelDismissListener(this)).show();
      return true;
    }
    return false;
  }

  /**
   * Shows a non-cancelable one-button notice with check text; ConfirmPayListener receives both
   * this controller and the builder.
   */
  public final void showMessageDialog(String message)
  {
    DialogBuilder.ConfirmDialogBuilder dialogBuilder = new DialogBuilder.ConfirmDialogBuilder(this.activity);
    dialogBuilder.setTitle("提示").setMessage(message).setCheckText("知道了，不再提示").setCancelable(false).setSingleButton("确定", new ConfirmPayListener(this, dialogBuilder)).show();
  }

  /**
   * Entry point that creates the handler, rootLayout and prefs the other methods use, so it must
   * run first. It must also run on the UI thread, since it sets the content view and binds handler
   * to this thread's looper.
   */
  public final void start(IPayResultCallback callback)
  {
    this.resultCallback = callback;
    this.handler = new RefreshHandler(Looper.myLooper());
    this.rootLayout = new RelativeLayout(this.activity);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.rootLayout.setLayoutParams(layoutParams);
    this.rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
    this.activity.setContentView(this.rootLayout);
    PayManager.currentCode = "";
    this.prefs = new PreferenceStore(this.activity);
    CryptoConfig.getInstance().init(this.activity);
    MyApplication app = MyApplication.getInstance();
    SdkConfig.getInstance();
    app.acid = SdkConfig.getChannel(this.activity);
    // A null channel becomes the empty string before setChannel, so requestPricing's isEmpty check
    // then leaves the request's channel unset.
    if (MyApplication.getInstance().acid == null)
      MyApplication.getInstance().acid = "";
    MyApplication.getInstance().setChannel(MyApplication.getInstance().acid);
    // Without a network it reports enter -1, shows a toast and fails at once with 1002 through
    // onPayFailed.
    if (!NetworkUtils.isNetworkAvailable(this.activity))
    {
      HashMap reportParams = new HashMap();
      reportParams.put("enter", "-1");
      StatsReporter.report("14000", reportParams);
      Toast.makeText(this.activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
      onPayFailed();
      return;
    }
    // SUCCESS goes straight to pricing and resets the state to OFF so a later start does not reuse
    // it. OFF or FAIL clear the token and log in first; any other state waits under a progress
    // dialog.
    PrefetchState.State prefetchState = PrefetchState.state;
    Logger.debug("PreDataConstants.preGettingDataStatus = " + prefetchState);
    if (prefetchState == PrefetchState.State.SUCCESS)
    {
      PrefetchState.state = PrefetchState.State.OFF;
      Logger.debug("预读成功,则直接进入收银台实现批价!");
      requestPricing();
      return;
    }
    if ((prefetchState == PrefetchState.State.OFF) || (prefetchState == PrefetchState.State.FAIL))
    {
      Logger.debug("关闭预读操作或者预读失败则走原始流程!");
      OpenIdManager.getInstance().setTOKEN_ID("");
      IpayAccountApi.getInstance().Login4PayHub(this.activity, new LoginCallback(this));
      return;
    }
    Logger.debug("预读中...");
    // The dialog and a Handler on this thread's looper go to PrereadPollTask, first run after 1000
    // ms.
    final ProgressDialog progressDialog = new ProgressDialog(this.activity);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("加载中，请稍候...");
    progressDialog.show();
    final Handler pollHandler = new Handler();
    pollHandler.postDelayed(new PrereadPollTask(this, progressDialog, pollHandler), 1000L);
  }

  /**
   * Same exit prompt as handleBackKey, but its buttons go to RetryDialogListener and
   * NoticeDismissListener.
   */
  public final void showExitDialog()
  {
    new DialogBuilder.ConfirmDialogBuilder(this.activity).setTitle("提示").setMessage(ResUtil.getString(this.activity, "aipay_exit")).setPositiveButton("确定", new RetryDialogListener(this)).setNegativeButton("取消", new NoticeDismissListener(this)).show();
  }
}
