/*
 * Holds static price helpers and the entry points for order, charge and pay requests. The two
 * compute methods multiply a unit price by the quantity held in MyApplication. They use the
 * application's own price for order type 0 and the PayOrderInfo price otherwise. Each start method
 * records the pay type on MyApplication, may copy the shared currentCode into the request, and
 * sends the request through PayService. The callback it passes shows a loading dialog and forwards
 * the reply to the caller's PayCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest2;
import com.fentenix.pay.mobile.protocol.request.PayRequest3;
import com.fentenix.pay.mobile.iapppaysecservice.PayService;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountCalculator;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.payment.model.PayAccount;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;

public class PayManager {
	static final String TAG = "a";
	public static int payMethod = 0;

	public static int defaultQuantity = 1;
	/**
	 * When non-empty, this code overrides the code in outgoing requests. Charge requests with
	 * isJPush set and pay requests with isChargePay set keep their own code.
	 */
	public static String currentCode = "";

	
	/**
	 * 计算支付金额
	 */
	public static int computeAmount(PayOrderInfo paytype) {
		MyApplication application = MyApplication.getInstance();
		// Any exception from the calculator leaves this at -1, and -1 is what gets returned.
		BigDecimal amount = new BigDecimal("-1");
		int type = paytype.getType();
		try {
			if (type == 0) {
				amount = AmountCalculator.multiply(String
						.valueOf(application.price), String
						.valueOf(application.Quantity));
				// The product is truncated to an int, and 0 is raised to 1, so a price of 0.5
				// times quantity 1 bills 1.
				return (amount.intValue() == 0) ? 1
						: amount.intValue();
			} else {
				amount = AmountCalculator.multiply(String
						.valueOf(paytype.getPrice()), String
						.valueOf(application.Quantity));
				return (amount.intValue() == 0) ? 1
						: amount.intValue();
			}
		} catch (Exception e) {
			return amount.intValue();
		}

	}
	
	/**
	 * 按折扣计算支付金额
	 */
	public static int computeDiscountedAmount(PayAccount account, PayOrderInfo paytype) {
		MyApplication application = MyApplication.getInstance();
		BigDecimal amount = new BigDecimal("-1");
		int type = paytype.getType();
		try {
			if (type == 0) {
				amount = AmountCalculator.multiplyWithDiscount(String
						.valueOf(application.price), String
						.valueOf(application.Quantity), 
						String.valueOf(account.getDiscount()));
				// The product from multiplyWithDiscount is divided by 100 and truncated, with 0
				// raised to 1. For example, 2700 gives 27 and 50 gives 1. Dividing by 100 always
				// has an exact decimal result, so divide without a scale cannot throw here.
				return ((amount.divide(new BigDecimal("100")).intValue() == 0) ? 1
						: amount.divide(new BigDecimal("100")).intValue());
			} else {
				amount = AmountCalculator.multiplyWithDiscount(String
						.valueOf(paytype.getPrice()), String
						.valueOf(application.Quantity),
						String.valueOf(account.getDiscount()));
				return ((amount.divide(new BigDecimal("100")).intValue() == 0) ? 1
						: amount.divide(new BigDecimal("100")).intValue());
			}
		} catch (Exception e) {
			return amount.intValue();
		}

	}

	
	public final void startOrderPay(Activity activity, OrderRequest request, final PayCallback callback) {
		// Order payments always record pay type 7, whatever the request holds.
		MyApplication.getInstance().mPayType = 7;
		if (!AmountFormatter.isEmpty(currentCode)) {
			request.orderCode = currentCode;
		}
		PayService payService = PayService.getInstance();
		// ResourceLoader is initialised with the activity before the message lookup.
		ResourceLoader.init(activity);
		String message = ResourceLoader.getString("pay_paying");
		payService.sendOrderRequest(activity, request, new OrderResponseCallback(this, activity, message, callback));
	}

    /**
     * 充值启动入口
     * 
     * @param activity
     * @param isJPush
     * @param request
     * @param callback
     */
    public final void startChargePay(Activity activity, boolean isJPush, PayRequest3 request, final PayCallback callback) {

        if (TextUtils.isEmpty(request.phoneNum)) {
            String mPhoneNumGenerate = "00000000000000000000000";
            request.phoneNum = mPhoneNumGenerate;
        }
        MyApplication.getInstance().mPayType = request.payType;
        // A push-started charge keeps its own code even when currentCode is set.
        if (!isJPush && !AmountFormatter.isEmpty(currentCode)) {
            request.code = currentCode;
        }
        // activity is passed twice: once as the host of the loading dialog and once for
        // ChargeResponseCallback's confirm dialog.
        PayService.getInstance().sendChargeRequest(activity, request, new ChargeResponseCallback(this, activity, "正在生成交易订单，请稍候...", activity, callback));
    }

    /**
     * 开始支付的入口。
     *
     * @param activity
     * @param isChargePay
     * @param request
     * @param callback
     */
    public static void startPay(Activity activity, boolean isChargePay, PayRequest2 request, final PayCallback callback) {
        MyApplication.getInstance().mPayType = request.payType;
        if (!isChargePay && !AmountFormatter.isEmpty(currentCode)) {
            request.code = currentCode;
        }

        ResourceLoader.init(activity);
        // A non-empty key selects the paying message; otherwise the charging message is shown.
        String description = !TextUtils.isEmpty(request.key) ? ResourceLoader.getFormattedString("pay_shenzhoufu_paying", new Object[0]) : ResourceLoader.getFormattedString("pay_shenzhoufu_charging", new Object[0]);
        PayService.getInstance().sendPayRequest(activity, request, new PayResponseCallback(activity, description, callback));
    }
}
