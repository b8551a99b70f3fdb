/*
 * Applies a chosen preset: it empties the custom field and hides its cursor, stores the amount,
 * highlights the cell and shows the predicted value, using the same fen-based calculation as
 * AmountTextWatcher.
 */
package com.fentenix.ui;

import android.view.View;

import com.fentenix.ui.util.ResUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

final class PresetValueListener implements ChargeView.ValueSelectListener
{
	final ChargeView chargeView;

	PresetValueListener(ChargeView chargeView)
	{
		this.chargeView = chargeView;
	}

	@Override
	public final void onValueSelected(int index, int presetAmount)
	{
		// Emptying the field fires AmountTextWatcher's empty branch, which zeroes amount, clears
		// highlights and hides the prediction, so amount, highlight and visibility must be set
		// after this line.
		chargeView.otherValueInput.setText("");
		chargeView.otherValueInput.setCursorVisible(false);
		chargeView.amount = presetAmount;
		chargeView.highlightButton(index);

		String amount = presetAmount*100+"";
		BigDecimal rechargeAdd = new BigDecimal(0);
		BigDecimal value = new BigDecimal(amount);
		float rechargeRate = Float.parseFloat(chargeView.orderInfo.rechargeRate);
		if(rechargeRate > 0) {
			BigDecimal bigDecimal100 = new BigDecimal(100);
			rechargeAdd = value.multiply(new BigDecimal(rechargeRate).divide(bigDecimal100));
		}
		// 减去优惠的真实支付值
		BigDecimal predictReal = value.subtract(rechargeAdd);
		// 分转元后乘以10
		BigDecimal predictPay = predictReal.divide(new BigDecimal(100));
		predictPay = predictPay.multiply(new BigDecimal(10));
		DecimalFormat df = new DecimalFormat("0.0");//格式化小数
		String predictValue = String.format(ResUtil.getString(chargeView.context, "aipay_predict_value"), df.format(predictPay));
		// With no positive rate, or an add under one fen, no add suffix is appended.
		if(rechargeAdd.intValue() > 0) {
			predictValue += String.format(ResUtil.getString(chargeView.getContext(), "aipay_predict_add"), rechargeAdd.divide(new BigDecimal(100)).toString());
		}
		chargeView.predictValueView.setVisibility(View.VISIBLE);
		chargeView.predictValueView.setText(predictValue);
	}
}
