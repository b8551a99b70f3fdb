/*
 * Reacts to edits of the custom amount field: a non-empty entry becomes the charge view's amount
 * in yuan, clears any preset highlight and shows the predicted value and the clear button, while
 * an empty field resets the amount to zero and hides both.
 */
package com.fentenix.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fentenix.ui.util.ResUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

final class AmountTextWatcher implements TextWatcher
{
    final ChargeView chargeView;
	AmountTextWatcher(ChargeView chargeView )
	{
	    this.chargeView = chargeView;
	}

	public final void afterTextChanged(Editable s)
    {
	    if(!TextUtils.isEmpty(s.toString()))
	    {
		    chargeView.amount = Integer.parseInt(s.toString());
	    	chargeView.highlightButton( -1 );

            // The yuan amount becomes fen, so 10 becomes "1000".
            String presetAmount = ""+chargeView.amount*100+"";
            String amount = presetAmount;
            BigDecimal rechargeAdd = new BigDecimal(0);
            BigDecimal value = new BigDecimal(amount);
            float rechargeRate = Float.parseFloat(chargeView.orderInfo.rechargeRate);
            if(rechargeRate > 0) {
                BigDecimal bigDecimal100 = new BigDecimal(100);
                // The rate is a percent of the fen amount: rate "5" on 1000 fen gives 5.0 / 100 =
                // 0.05 and an add of 50.00 fen. A division by 100 always terminates, so divide
                // without a rounding mode does not throw.
                rechargeAdd = value.multiply(new BigDecimal(Float.toString(rechargeRate)).divide(bigDecimal100));
            }
            BigDecimal predictReal = value.subtract(rechargeAdd);
            // Fen back to yuan, then times 10: 950.00 fen gives 9.50, then 95.00, shown as "95.0".
            BigDecimal predictPay = predictReal.divide(new BigDecimal(100));
            predictPay = predictPay.multiply(new BigDecimal(10));
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            String predictValue = String.format(ResUtil.getString(this.chargeView.context, "aipay_predict_value"), df.format(predictPay));
            // The add suffix appears only for an add of at least one whole fen, because intValue
            // drops the fraction.
            if(rechargeAdd.intValue() > 0) {
                predictValue += String.format(ResUtil.getString(this.chargeView.getContext(), "aipay_predict_add"), rechargeAdd.divide(new BigDecimal(100)).toString());
            }
	        chargeView.predictValueView.setVisibility(View.VISIBLE);
	        chargeView.predictValueView.setText( predictValue);
	        chargeView.clearButton.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	chargeView.amount = 0;
	    	chargeView.highlightButton( -1 );
	        chargeView.predictValueView.setVisibility(View.GONE);
	        chargeView.clearButton.setVisibility(View.GONE);

	    }
    }

    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
    }
}
