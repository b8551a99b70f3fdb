/*
 * Backs a list view with a JSON array of question-and-answer objects. The row count is the array
 * length, the item id is simply the position, and each row is a newly inflated layout whose two
 * text views show the entry's "q" and "a" strings.
 */
package com.bravinex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sp.util.commonutils.ViewUtil;

import org.json.JSONArray;

/**
 * The help screen's common questions: the server's /getfaq items, {"q": question, "a": answer}.
 */
public class CommonQuestionHelpAdapter extends BaseAdapter {

	private Context context;
	private JSONArray questions;

	public CommonQuestionHelpAdapter(Context context, JSONArray questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the JSONObject at this position, or null when that entry is not an object.
		return questions.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layout and view ids are looked up by name at run time, so a renamed resource fails only
		// when a row is drawn.
		View view = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_common_question_help_item", "layout"), null);
		((TextView) view.findViewById(ViewUtil.getId(context, "tv_common_question", "id")))
				.setText(questions.optJSONObject(position).optString("q"));
		((TextView) view.findViewById(ViewUtil.getId(context, "tv_common_question_answer", "id")))
				.setText(questions.optJSONObject(position).optString("a"));
		return view;
	}
}
