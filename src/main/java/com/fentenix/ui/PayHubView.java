/*
 * Builds the payment screen. It inflates a horizontal or vertical layout chosen by
 * SDKApi.mScreenType and fills the app, ware, price, fee-type and notice views from the shared
 * pricing response in MyApplication. It then sorts the available accounts into visibleTypes and
 * hiddenTypes for PayTypeAdapter. The helper listeners in this package read and change its
 * package-private lists, showType and views, so those fields are shared state. A selected account
 * arrives in onSelect, which stores the discounted price in mFinalPrice; the balance path
 * (checkBalanceAndPay, submitAccountOrder, BalancePayCallback) reads that value and the cached
 * balance.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayDispatcher;
import com.fentenix.pay.mobile.iapppaysecservice.payresult.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.NoticeItem;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.pay.mobile.payment.request.OrderRequest;
import com.fentenix.pay.mobile.payment.response.PricingMessageResponse;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.DialogBuilder;
import com.fentenix.ui.dialog.TitleBarHolder;
import com.fentenix.ui.paytype.PayTypeAdapter;
import com.fentenix.ui.util.ResUtil;
import com.fentenix.ui.widget.PageModeHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayHubView extends RelativeLayout implements PayTypeAdapter.OnPayTypeSelectListener, PageModeHolder {
	private final static String					EMPTY				= "";
	/**
	 * This list holds the prioritized subset after refreshPayTypes, or every account when nothing
	 * was prioritized.
	 */
	List<PayAccount>							visibleTypes		= new ArrayList<PayAccount>();
	/**
	 * Holds the accounts kept back until the "more" button is pressed.
	 */
	List<PayAccount>							hiddenTypes			= new ArrayList<PayAccount>();
	/*
	 * 支付方式的显示方式: 0 正常显示, 1 仅显示爱贝余额, 2 上次使用的支付方式优先,
	 * 3 / 4 分别为 1 / 2 的全部展开状态
	 */
	int											showType			= 0;

	/**
	 * Helpers cast this context to Activity for preferences and payment calls, so the view must be
	 * created with an Activity.
	 */
	Context										context;
	private TitleBarHolder						titleBar;
	private OnClickListener						clickListener		= new HubClickListener(
																			this);
	/**
	 * feeTypeListView and feeInfoFrame are found only in the horizontal layout and stay null in
	 * the vertical one, so only the mScreenType 0 branch of HubClickListener may touch them.
	 */
	ListView									feeTypeListView;
	FrameLayout									feeInfoFrame;

	PreferenceStore								prefs;
	PayTypeAdapter								paytAdapter;
	private ImageView							userCenterIcon;
	private ListView							payTypeList;
	private TextView							appNameText, waresNameText;
	TextView									priceText;
	TextView									moreButton;
	LinearLayout								noticeLayout;
	private TextView							noticeText;
	private ImageView							noticeDelButton;
	ImageView									feeMoreIcon;
	TextView									feeTypeText;
	private LinearLayout						feeInfoLayout;

	public PayHubView(Context context) {
		super(context);
		this.context = context;
		this.prefs = new PreferenceStore(this.context);

		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (SDKApi.mScreenType == 0) {
			LayoutInflater.from(context).inflate(
					ResUtil.getLayoutId(context, "aipay_pay_hub_h"), this);
			feeTypeListView = (ListView) findViewById(ResUtil.getViewId(
					context, "lv_feeinfo_aipay"));
			feeInfoFrame = (FrameLayout) findViewById(ResUtil.getViewId(
					context, "fl_feeinfo_aipay"));
			feeInfoFrame.setVisibility(View.GONE);
			userCenterIcon = (ImageView) findViewById(ResUtil.getViewId(
					context, "iv_user_center"));
		} else {
			LayoutInflater.from(context).inflate(
					ResUtil.getLayoutId(context, "aipay_pay_hub_v"), this);

		}

		titleBar = new TitleBarHolder(this.context,
				findViewById(ResUtil.getViewId(this.context, "v_title_bar_aipay")));
		titleBar.setLeftButtonListener(new TitleBarClickListener(this));
		titleBar.setTitleRes(ResUtil.getStringId(this.context,
				"aipay_image_jiuyou"));
		// 仅横屏布局取得了用户中心图标
		if (userCenterIcon != null) {
			userCenterIcon.setOnClickListener(clickListener);
		}

		payTypeList = (ListView) findViewById(ResUtil.getViewId(context,
				"ll_paytype_aipay"));
		appNameText = (TextView) findViewById(ResUtil.getViewId(context,
				"tv_appname_aipay"));
		waresNameText = (TextView) findViewById(ResUtil.getViewId(context,
				"tv_wares_name_aipay"));
		priceText = (TextView) findViewById(ResUtil.getViewId(context,
				"tv_price_aipay"));

		// This view must be found before refreshPayTypes runs below, since that method sets the
		// button's visibility.
		moreButton = (TextView) findViewById(ResUtil.getViewId(context,
				"tv_more_aipay"));
		moreButton.setOnClickListener(clickListener);

		noticeLayout = (LinearLayout) findViewById(ResUtil.getViewId(context,
				"ll_notice_aipay"));
		noticeText = (TextView) findViewById(ResUtil.getViewId(context,
				"tv_notice_aipay"));
		noticeDelButton = (ImageView) findViewById(ResUtil.getViewId(context,
				"iv_notice_del_aipay"));
		noticeDelButton.setOnClickListener(clickListener);

		feeTypeText = (TextView) findViewById(ResUtil.getViewId(context,
				"tv_feetype_aipay"));
		feeMoreIcon = (ImageView) findViewById(ResUtil
				.getViewId(context, "iv_more_feeinfo_aipay"));
		feeInfoLayout = (LinearLayout) findViewById(ResUtil.getViewId(context,
				"ll_feeinfo_aipay"));
		feeInfoLayout.setOnClickListener(clickListener);

		paytAdapter = new PayTypeAdapter(this.context, false);

		// The constructor assumes the pricing response, its current order and its fee-type list
		// are already set in MyApplication.
		PricingMessageResponse response = MyApplication.getInstance().mPricingMessageResponse;

		appNameText.setText(response.getAppName());
		waresNameText.setText(response.getWaresName());
		// The amount is divided by 100 for display and fixed at two decimals, e.g. 990 becomes
		// 9.90 and 1000 becomes 10.00.
		priceText.setText(new BigDecimal(EMPTY + PayManager.computeAmount(response.getCurrentOrder())).divide(new BigDecimal(100)).setScale(2) + EMPTY);

		if (response.getFeeTypes().size() > 1) {
			feeMoreIcon.setVisibility(View.VISIBLE);
		} else {
			feeMoreIcon.setVisibility(View.GONE);
		}

		if (response.noticeCount > 0) {
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(buildNoticeText());
		} else {
			noticeLayout.setVisibility(View.GONE);
		}

		PayOrderInfo current = response.getCurrentOrder();
		feeTypeText.setText(current.getName());

		refreshPayTypes(current);

		payTypeList.setAdapter(paytAdapter);

		paytAdapter.setData(visibleTypes, showType, this);

	}

	/**
	 * Joins every notice's title and content, each prefixed by four spaces, into one string. For
	 * example, one notice with title A and content B yields four spaces, A, four spaces, B. The
	 * notices are copied into a new list before iterating.
	 */
	private static String buildNoticeText() {
		StringBuilder noticeBuilder = new StringBuilder();
		List<NoticeItem> list = new ArrayList<NoticeItem>();
		list.addAll(MyApplication.getInstance().mPricingMessageResponse.notices);
		for (NoticeItem item : list) {
			noticeBuilder.append("    " + item.getTitle());
			noticeBuilder.append("    " + item.getContent());
		}
		return noticeBuilder.toString();
	}

	/**
	 * Sorts the available accounts into visibleTypes and hiddenTypes and sets showType. It is 2
	 * when the last used account is moved to the front. It is 1 when an id 7 account's amount
	 * covers its discounted price; that account then stands alone and pushes earlier visible
	 * entries into hiddenTypes. Otherwise it stays 0.
	 */
	void refreshPayTypes(PayOrderInfo current) {
		visibleTypes.clear();
		hiddenTypes.clear();
		// Reset first so no earlier sort leaves state behind; the loop relies on showType staying
		// 0 until it sets 1 or 2.
		showType = 0;
		boolean isAddToVisibleTypes = false;
		int lastPayType = -1;
		lastPayType = prefs.getInt("last_pety_type_key");

		ArrayList<PayAccount> accounts = MyApplication.getInstance().mPricingMessageResponse.getAccounts();
		int price = 0;
		if (current.priceType == 0) {
			price = MyApplication.getInstance().price;
		} else {
			price = current.fixedAmount;
		}

		// Each filtered account ends up in exactly one of the two lists.
		List<PayAccount> filtered = PayAccount.filterAvailable(context, accounts);
		for (PayAccount payType : filtered) {
			// 上次使用的支付方式优先显示在第一位
			isAddToVisibleTypes = false;
			// Once an id 7 account has taken over (showType 1), the last used account is no longer
			// promoted; the continue below keeps a promoted account out of hiddenTypes.
			if (lastPayType == payType.getAccountId() && showType != 1) {
				// 7: 爱贝余额
				if (lastPayType != 7
						|| payType.amount <= PayManager.computeDiscountedAmount(payType, MyApplication.getInstance().mPricingMessageResponse.getCurrentOrder())) {
					if (visibleTypes.size() > 0) {
						visibleTypes.add(0, payType);
					} else {
						visibleTypes.add(payType);
					}
					isAddToVisibleTypes = true;
					showType = 2;
					continue;
				}
			}

			int type = payType.getAccountId();
			if (type == 7) {
				int amountOff = PayManager.computeDiscountedAmount(payType, MyApplication.getInstance().mPricingMessageResponse.getCurrentOrder());
				Logger.log(payType.amount + " " + amountOff);
				// Example, with no last-used match: the accounts are 15 with a detail id, 7 with
				// amount 500 and discounted price 300, then 3. Account 15 goes visible; 7 then
				// moves 15 to hidden and stands alone with showType 1; 3 goes hidden.
				if (payType.amount >= amountOff) {
					isAddToVisibleTypes = true;
					hiddenTypes.addAll(visibleTypes);
					visibleTypes.clear();
					visibleTypes.add(payType);
					showType = 1;
					Logger.log("mShowType == PaytypeAdapter.TYPE_AIBEI");
				}
			} else if (type == 15) {
				isAddToVisibleTypes = true;
				// Type 15 is shown only with a detail id and while no id 7 account has taken over;
				// otherwise it falls through to hiddenTypes.
				if (showType != 1 && payType.hasDetailId()) {
					visibleTypes.add(payType);
				} else {
					isAddToVisibleTypes = false;
				}
			}
			if (!isAddToVisibleTypes) {
				hiddenTypes.add(payType);
			}
		}
		if (visibleTypes.size() > 0) {
			// 控制是否显示展开按钮
			moreButton.setVisibility(View.VISIBLE);
		} else {
			// With nothing prioritized, every account becomes visible and there is nothing left to
			// expand.
			moreButton.setVisibility(View.GONE);
			visibleTypes.addAll(hiddenTypes);
		}
	}

	/**
	 * 
	 * 比较爱贝余额与支付金额，余额充足时按设置弹窗确认或直接支付，余额不足时弹窗提示
	 */
	final void checkBalanceAndPay(final PayAccount payType) {

		// Sufficient means a positive balance of at least mFinalPrice, e.g. balance 500 with price
		// 300 passes. A zero balance always goes to the shortfall dialog, even for a zero price.
		if(IpayAccountApi.getInstance().mBalance> 0 && MyApplication.getInstance().mFinalPrice <= IpayAccountApi.getInstance().mBalance){
			// Both values are divided by 10 only for the message, e.g. 300 and 505 become 30 and
			// 50.5.
			BigDecimal needAmount = (new BigDecimal(MyApplication.getInstance().mFinalPrice)).divide(new BigDecimal(10));
			BigDecimal accBalance = (new BigDecimal(IpayAccountApi.getInstance().mBalance)).divide(new BigDecimal(10));
			// The confirm dialog appears only when the stored setting equals "true" ignoring case;
			// a missing setting defaults to "false", and the order is paid at once.
			if("true".equalsIgnoreCase(prefs.getString("is_aipay_show_confirm_dlg", "false"))){
				StatsReporter.report("22207", null);
				new DialogBuilder.ConfirmDialogBuilder(context).setTitle(EMPTY)
													   .setMessage(String.format(ResUtil.getString(context, "aipay_v_balance_tips"), 
															   accBalance.toString(), needAmount.toString()))
										  .setNegativeButton(EMPTY, new DialogCancelListener(this))
										   .setPositiveButton(EMPTY, new AccountPayConfirmListener(this, payType)).show();
			}else{
				submitAccountOrder(payType);
			}
		}else{
			new DialogBuilder.ConfirmDialogBuilder(context).setTitle(EMPTY) 
										.setMessage(ResUtil.getStringId(context, "aipay_v_balance_laking")) 
										.setPositiveButton(EMPTY, new BalanceConfirmListener(this, payType))
										.setNegativeButton(EMPTY, new DialogDismissListener(this)).show();
		}
		
	}

	/**
	 * 支付处理
	 */
	final void submitAccountOrder(PayAccount payType) {

		// This relies on onSelect having set mFinalPrice for this account. The order uses the
		// shared order id and the current fee type's product id.
		final OrderRequest request = new OrderRequest();
		request.setOrderId(MyApplication.getInstance().mPricingMessageResponse.getOrderId());
		request.setProductId(MyApplication.getInstance().mPricingMessageResponse.getCurrentOrder().getProductId());
		request.setAmount(MyApplication.getInstance().mFinalPrice);
		request.submit();
		new PayManager().startOrderPay((Activity) context, request,
				new BalancePayCallback(this, payType));
	}

	@Override
	public final void onSelect(PayAccount payType) {
		if (payType == null || MyApplication.getInstance().mPricingMessageResponse == null) {
			return;
		}
		Logger.log(EMPTY + payType.accountId);
		// Set before routing, because checkBalanceAndPay and submitAccountOrder read mFinalPrice
		// rather than recomputing it.
		MyApplication.getInstance().mFinalPrice = PayManager.computeDiscountedAmount(payType, MyApplication.getInstance().mPricingMessageResponse.getCurrentOrder());

		switch (payType.accountId) {
		// Ids 2 and 8 post the same message (what 5, the default quantity, and a two-flag
		// account_view_param array) to the top content view instead of paying here.
		case 2: {
			Message msg = PayContentView.showTop().getHandler().obtainMessage();
			msg.what = 5;
			msg.obj = payType;
			msg.arg1 = PayManager.defaultQuantity;
			Bundle data = new Bundle();
			boolean[] b = new boolean[] { true, false };
			data.putBooleanArray("account_view_param", b);
			msg.setData(data);
			PayContentView.showTop().sendMessage(msg);
			break;
		}
		case 7: {
			checkBalanceAndPay(payType);
			break;
		}

		case 8: {
			Message msg = PayContentView.showTop().getHandler().obtainMessage();
			msg.what = 5;
			msg.obj = payType;
			msg.arg1 = PayManager.defaultQuantity;
			Bundle data = new Bundle();
			boolean[] b = new boolean[] { true, false };
			data.putBooleanArray("account_view_param", b);
			msg.setData(data);
			PayContentView.showTop().sendMessage(msg);
			break;
		}
		default: {

			// Any other id pays through PayDispatcher, with PayResultListener2 handling the result
			// code.
			PayDispatcher.startPay((Activity) context, false, payType.accountId,
					MyApplication.getInstance().mPricingMessageResponse.getCurrentOrder(), payType, 0, new PayResultListener2(this, payType));
			break;
		}
		}
	}

	@Override
	public final void refresh() {
		Logger.log("refresh");
		// Re-feeds the adapter from the current lists without re-sorting them; BalancePayCallback
		// calls this after updating the balance.
		paytAdapter.setData(visibleTypes, showType, this);
	}
}
