/*
 * Feeds a list view with payment-history rows, each showing an order number, a time, an amount and
 * a status label whose text and colour come from the item's integer status. The adapter keeps the
 * list it was given, not a copy, so addList and clear change the caller's list too. Both then call
 * notifyDataSetChanged, so the view calls getCount and getView again.
 */
package com.bravinex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinex.bean.PayHistoryBean;
import com.sp.util.commonutils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryAdapter extends BaseAdapter {
	private List<PayHistoryBean> payHistoryList;
	private Context context;

	public PayHistoryAdapter(Context context, List<PayHistoryBean> payHistoryList) {
		this.context = context;
		// The cast copies nothing, and an argument that is not an ArrayList makes construction
		// throw ClassCastException.
		this.payHistoryList = (ArrayList<PayHistoryBean>) payHistoryList;
	}

	@Override
	public int getCount() {
		return payHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return payHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so after addList or clear the same ID can name a different
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ids[0] is the row layout and ids[1] to ids[4] are the four text views, in the order the
		// holder fields are filled below; all are resolved through ViewUtil on every call.
		int[] ids = { ViewUtil.getId(context, "biubiu_recharge_history_item", "layout"),
				ViewUtil.getId(context, "tv_recharge_history_order_number", "id"),
				ViewUtil.getId(context, "tv_recharge_history_time", "id"),
				ViewUtil.getId(context, "tv_recharge_history_amount", "id"),
				ViewUtil.getId(context, "tv_recharge_history_result", "id") };
		ViewHolder holder = new ViewHolder();
		// convertView is not consulted, so each row is inflated new and nothing set below needs
		// resetting from an earlier row.
		View view = LayoutInflater.from(context).inflate(ids[0], null);
		holder.tv_recharge_history_order_number = (TextView) view.findViewById(ids[1]);
		holder.tv_recharge_history_time = (TextView) view.findViewById(ids[2]);
		holder.tv_recharge_history_amount = (TextView) view.findViewById(ids[3]);
		holder.tv_recharge_history_result = (TextView) view.findViewById(ids[4]);

		holder.tv_recharge_history_order_number.setText(payHistoryList.get(position).getOrder_sn());
		holder.tv_recharge_history_time.setText(payHistoryList.get(position).getPay_time());
		holder.tv_recharge_history_amount.setText(payHistoryList.get(position).getAmount());
		// Only status 2 gets the succeed colour; 0, 1, 3 and any other value, such as 7, get the
		// failure colour, each with its own fixed label.
		switch (payHistoryList.get(position).getStatus()) {

		case 0:
			holder.tv_recharge_history_result.setTextColor(context.getResources().getColor(
					ViewUtil.getId(context, "biubiu_color_recharge_faild_color", "color")));
			holder.tv_recharge_history_result.setText("\u53d6\u6d88\u8ba2\u5355");
			break;
		case 1:
			holder.tv_recharge_history_result.setTextColor(context.getResources().getColor(
					ViewUtil.getId(context, "biubiu_color_recharge_faild_color", "color")));
			holder.tv_recharge_history_result.setText("\u53d1\u8d27\u4e2d...");
			break;
		case 2:
			holder.tv_recharge_history_result.setTextColor(context.getResources().getColor(
					ViewUtil.getId(context, "biubiu_color_recharge_succeed_color", "color")));
			holder.tv_recharge_history_result.setText("\u4ea4\u6613\u6210\u529f");
			break;
		case 3:
			holder.tv_recharge_history_result.setTextColor(context.getResources().getColor(
					ViewUtil.getId(context, "biubiu_color_recharge_faild_color", "color")));
			holder.tv_recharge_history_result.setText("\u652f\u4ed8\u5931\u8d25");
			break;
		default:
			holder.tv_recharge_history_result.setTextColor(context.getResources().getColor(
					ViewUtil.getId(context, "biubiu_color_recharge_faild_color", "color")));
			holder.tv_recharge_history_result.setText("\u5931\u8d25");
			break;
		}
		// Even positions 0, 2, 4 get this background and odd ones keep the layout's own, which
		// holds because every row is freshly inflated.
		if (position % 2 == 0) {
			view.setBackgroundResource(ViewUtil.getId(context, "biubiu_bg_usercenter_info","drawable"));
		}
		return view;
	}

	/**
	 * Appends after the existing items, so 10 items added to 20 appear at positions 20 to 29.
	 */
	public void addList(List<PayHistoryBean> pListData) {
		payHistoryList.addAll(pListData);
		notifyDataSetChanged();
	}

	public void clear() {
		payHistoryList.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_recharge_history_order_number;
		TextView tv_recharge_history_time;
		TextView tv_recharge_history_amount;
		TextView tv_recharge_history_result;
	}

}
