/*
 * One click handler serves the hub's user-center icon, notice close button, "more" button and
 * fee-type row. View ids are looked up by resource name on each click and compared in turn. The
 * "more" branch merges the hidden payment types into the visible list. The fee-type branch opens
 * either an inline list or a popup dialog, depending on SDKApi.mScreenType.
 */
package com.fentenix.ui;

import android.os.Message;
import android.view.View;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;
import com.fentenix.pay.mobile.payment.model.PayOrderInfo;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.dialog.FeeTypeDialog;
import com.fentenix.ui.paytype.FeeInfoAdapter;
import com.fentenix.ui.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

final class HubClickListener implements View.OnClickListener {
	final PayHubView	hub;

	HubClickListener(PayHubView payHubView) {
		this.hub = payHubView;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == ResUtil.getViewId(hub.getContext(), "iv_user_center")) {
			StatsReporter.report("24000", null);
			Message msg = new Message();
			msg.what = 7;
			msg.arg1 = 0;
			msg.obj = null;
			PayContentView.showTop().sendMessage(msg);
		} else if (id == ResUtil.getViewId(hub.getContext(),
				"iv_notice_del_aipay")) {
			hub.noticeLayout.setVisibility(View.GONE);

		} else if (id == ResUtil.getViewId(hub.getContext(), "tv_more_aipay")) {
			// Hiding the button keeps the merge from running twice; refreshPayTypes clears both
			// lists and sets the button's visibility again.
			hub.moreButton.setVisibility(View.GONE);
			// 切换到对应的全部展开状态
			if (hub.showType == 1) {
				hub.showType = 3;
			}
			if (hub.showType == 2) {
				hub.showType = 4;
			}

			// Appends the hidden accounts after the visible ones, so the adapter now receives
			// every account that refreshPayTypes sorted.
			hub.visibleTypes.addAll(hub.hiddenTypes);
			hub.paytAdapter.setData(hub.visibleTypes, hub.showType, hub);
		} else if (id == ResUtil
				.getViewId(hub.getContext(), "ll_feeinfo_aipay")) {
			StatsReporter.report("21000", null);
			final List<PayOrderInfo> feeTypes = MyApplication.getInstance().mPricingMessageResponse.getFeeTypes();
			// The picker opens only when there are at least two fee types; with a null list or a
			// single entry, the click just reports the stats event.
			if (feeTypes != null && feeTypes.size() > 1) {
				List<String> feeStrList = new ArrayList<String>();
				for (PayOrderInfo info : feeTypes) {
					feeStrList.add(info.getName());
				}
				if (SDKApi.mScreenType == 0) {
					hub.feeInfoFrame.setVisibility(View.VISIBLE);
					hub.feeTypeListView
							.setOnItemClickListener(new FeeTypeItemClickListener(
									this, feeTypes));
					FeeInfoAdapter adapter = new FeeInfoAdapter(hub.context, feeStrList);
					hub.feeTypeListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					FeeTypeDialog feeTypeDialog = new FeeTypeDialog(hub.context);
					feeTypeDialog.setItems(feeStrList, new FeeTypeDialogItemClickListener(this, feeTypes, feeTypeDialog));
					feeTypeDialog.showAt(hub.feeMoreIcon, 0);
				}
			}
		}
	}

}
