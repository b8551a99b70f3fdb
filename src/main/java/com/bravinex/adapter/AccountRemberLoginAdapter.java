/*
 * Backs the saved-accounts list with the caller's own ArrayList, so a deletion here also removes
 * the account from that list. getView inflates a new row on every call, ignoring convertView, and
 * item ids are simply positions. The delete handler removes the account from memory and from the
 * database, then refreshes the list.
 */
package com.bravinex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravinex.bean.UserBean;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;

import java.util.ArrayList;

/**
 * The saved accounts under the login screen's account field: each row shows the user name, and its
 * delete icon forgets the account (row and database).
 */
public class AccountRemberLoginAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UserBean> usersList;

	public AccountRemberLoginAdapter(Context context, ArrayList<UserBean> usersList) {
		this.context = context;
		this.usersList = usersList;
	}

	@Override
	public int getCount() {
		return usersList.size();
	}

	@Override
	public Object getItem(int position) {
		return usersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null parent means the row's layout parameters come from the list when the row is
		// added.
		View view = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_account_rember_list_item", "layout"), null);
		TextView name = (TextView) view.findViewById(ViewUtil.getId(context, "biubiu_account_name", "id"));
		name.setText(usersList.get(position).getUserName());
		view.findViewById(ViewUtil.getId(context, "biubiu_delete_remember_account", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position was captured when this row was built; notifyDataSetChanged below
				// rebuilds the rows, so later clicks use the new positions.
				UserBean user = usersList.remove(position);
				// Deletes the stored account rows whose userId matches.
				SQLiteEasyHelper.getInstance().deleteEDB(UserBean.class, "userId", new String[] { user.getUserId() });
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
