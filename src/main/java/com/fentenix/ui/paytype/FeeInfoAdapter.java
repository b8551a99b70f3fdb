/*
 * Shows a list of strings as plain text rows, one row per entry. Each row is a centered
 * LinearLayout holding a single TextView built in code. The TextView is stored as the row's tag,
 * so a recycled row only needs its text set again.
 */
package com.fentenix.ui.paytype;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.ui.util.ResUtil;
import com.fentenix.ui.util.UiUtils;

import java.util.List;

public class FeeInfoAdapter extends ArrayAdapter<String> {
	private Context context;
	private static final String TAG="c";
	private TextView itemText;
	public FeeInfoAdapter(Context context, List<String> objects) {
		// Layout resource 0 is passed because getView builds every row in code and never inflates
		// a layout.
		super(context, 0, objects);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new LinearLayout (context);
			((LinearLayout)convertView).setGravity(Gravity.CENTER);
			itemText=new TextView(context);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// getDimension already gives pixels.
			int marginLeftAndRight=(int) context.getResources().
					getDimension(ResUtil.getDimenId(context, "aipayfeeinfolist_item_margin_left_right"));
			int marginTopAndBottom=(int) context.getResources().
					getDimension(ResUtil.getDimenId(context, "aipayfeeinfolist_item_margin_top_bottom"));
			lp.setMargins(marginLeftAndRight,marginTopAndBottom,marginLeftAndRight,marginTopAndBottom);
			itemText.setLayoutParams(lp);
			itemText.setTextColor(Color.parseColor("#303030"));
			
			((LinearLayout)convertView).addView(itemText);
			// The reuse branch below reads this tag back, and without it that branch would get
			// null and fail on setText.
			convertView.setTag(itemText);
			
		}else{
			itemText=(TextView) convertView.getTag();
		}
	
		String item=getItem(position);
		itemText.setText(item);
		return convertView;
	}

}
