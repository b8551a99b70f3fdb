/*
 * Applies a fee type picked from the inline list shown when SDKApi.mScreenType is 0. It updates
 * the name and price texts and the shared current order, hides the list frame, and rebuilds the
 * payment types for the new order.
 */
package com.fentenix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.plat.MyApplication;

import java.math.BigDecimal;
import java.util.List;

final class FeeTypeItemClickListener implements AdapterView.OnItemClickListener {
	final HubClickListener				parent;
	final List							feeTypes;

	FeeTypeItemClickListener(HubClickListener hubClickListener, List feeTypes) {
		this.parent = hubClickListener;
		this.feeTypes = feeTypes;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.parent.hub.feeTypeText.setText(((PayOrderInfo) feeTypes.get(position)).getName());
		MyApplication.getInstance().mPricingMessageResponse.setCurrentOrder((PayOrderInfo) feeTypes.get(position));
		this.parent.hub.priceText.setText(new BigDecimal(((PayOrderInfo) feeTypes.get(position)).getAmount()).divide((new BigDecimal(100))).setScale(2)+"");
		this.parent.hub.feeInfoFrame.setVisibility(View.GONE);
		// This runs after setCurrentOrder because refreshPayTypes computes balance eligibility
		// from the shared current order, not from its argument alone.
		this.parent.hub.refreshPayTypes(((PayOrderInfo) feeTypes.get(position)));
		this.parent.hub.paytAdapter.setData(this.parent.hub.visibleTypes, this.parent.hub.showType, this.parent.hub);
	}
}
