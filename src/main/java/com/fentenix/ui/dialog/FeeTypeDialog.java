package com.fentenix.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentenix.ui.util.ResUtil;

import java.util.List;

/**
 * The fee types as a list popped up at an anchor (portrait hub).
 */
public class FeeTypeDialog extends AnchorPopupWindow {

	private final Context context;

	public FeeTypeDialog(Context context) {
		super(context, ResUtil.getLayoutId(context, "aipay_action_list"));
		this.context = context;
	}

	public void setItems(List<String> items, AdapterView.OnItemClickListener listener) {
		ListView list = (ListView) getContentView().findViewById(ResUtil.getId(context, "lv_list_aipay"));
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(listener);
	}

	public void showAt(View anchor, int xoff) {
		showAnchored(anchor, xoff);
	}
}
