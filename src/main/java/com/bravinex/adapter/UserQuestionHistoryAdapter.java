/*
 * Renders a user's submitted help questions as list rows showing the time, a category label picked
 * from a numeric type string, the question text, up to two screenshots and a stack of reply rows.
 * The screenshots load asynchronously through the shared ImageLoader, using one
 * DisplayImageOptions built in the constructor and reused for every load. The list passed in is
 * kept rather than copied, so addList and clear modify the caller's list and then ask the view to
 * redraw. Each getView call inflates a new row and all its reply rows from scratch.
 */
package com.bravinex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.bean.UserQuestionHistoryBean;
import com.sp.util.commonutils.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionHistoryAdapter extends BaseAdapter {

	private List<UserQuestionHistoryBean> userQuestionList;
	private Context context;
	/**
	 * displayImage needs this shared instance to have been configured before the first row is
	 * drawn, otherwise the library throws.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton
															// instance
	protected DisplayImageOptions options;

	public UserQuestionHistoryAdapter(Context context, List<UserQuestionHistoryBean> userQuestionList) {
		this.context = context;
		// No copy is made, and an argument that is not an ArrayList throws ClassCastException
		// here.
		this.userQuestionList = (ArrayList<UserQuestionHistoryBean>) userQuestionList;
		// Empty URIs and failed loads both show the same default drawable. The view is cleared
		// before each load, bitmaps are cached in memory and on disk, scaled to the view's exact
		// size, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						com.sp.util.commonutils.ViewUtil.getId(context, "biubiu_load_default", "drawable"))
				.showImageOnFail(com.sp.util.commonutils.ViewUtil.getId(context, "biubiu_load_default", "drawable"))
				.resetViewBeforeLoading().cacheOnDisc().cacheInMemory().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build(); // 设置图片显示相关参数
	}

	@Override
	public int getCount() {
		return userQuestionList.size();
	}

	@Override
	public Object getItem(int position) {
		return userQuestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// ids[0] is the row layout and ids[1] to ids[6] are the six views, in holder field order.
		int[] ids = { ViewUtil.getId(context, "biubiu_help_history_item", "layout"),
				ViewUtil.getId(context, "tv_help_item_time", "id"),
				ViewUtil.getId(context, "tv_help_item_question_type", "id"),
				ViewUtil.getId(context, "tv_help_item_user_question", "id"),
				ViewUtil.getId(context, "iv_help_item_user_screenshot1", "id"),
				ViewUtil.getId(context, "iv_help_item_user_screenshot2", "id"),
				ViewUtil.getId(context, "ll_help_response", "id"), };
		View view = LayoutInflater.from(context).inflate(ids[0], null);
		holder.tv_help_item_time = (TextView) view.findViewById(ids[1]);
		holder.tv_help_item_question_type = (TextView) view.findViewById(ids[2]);
		holder.tv_help_item_user_question = (TextView) view.findViewById(ids[3]);
		holder.iv_help_item_user_screenshot1 = (ImageView) view.findViewById(ids[4]);
		holder.iv_help_item_user_screenshot2 = (ImageView) view.findViewById(ids[5]);
		holder.ll_help_response = (LinearLayout) view.findViewById(ids[6]);
		view.setTag(holder);

		holder.tv_help_item_time.setText(userQuestionList.get(position).getCreatetime());
		// The type is a string parsed here, so a non-numeric value throws NumberFormatException;
		// 1, 2 and 3 pick fixed labels, and any other number, such as 4, leaves the label empty.
		switch (Integer.parseInt(userQuestionList.get(position).getType())) {
		case 1:
			holder.tv_help_item_question_type.setText("\u3010\u6e38\u620f\u3011");
			break;
		case 2:
			holder.tv_help_item_question_type.setText("\u3010\u5145\u503c\u3011");
			break;
		case 3:
			holder.tv_help_item_question_type.setText("\u3010Bug\u3011");
			break;
		default:
			holder.tv_help_item_question_type.setText("");
			break;
		}

		holder.tv_help_item_user_question.setText(userQuestionList.get(position).getComment());

		// Exactly two URLs load index 0 into the first view and index 1 into the second, one URL
		// shows only the first view, and none hides both. Three or more URLs match no branch, so
		// both views keep their layout visibility and nothing is loaded.
		if (userQuestionList.get(position).getImglist().length == 2) {
			holder.iv_help_item_user_screenshot1.setVisibility(View.VISIBLE);
			holder.iv_help_item_user_screenshot2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(userQuestionList.get(position).getImglist()[1], holder.iv_help_item_user_screenshot2, options);
			imageLoader.displayImage(userQuestionList.get(position).getImglist()[0], holder.iv_help_item_user_screenshot1, options);
		} else if (userQuestionList.get(position).getImglist().length == 1) {
			holder.iv_help_item_user_screenshot1.setVisibility(View.VISIBLE);
			holder.iv_help_item_user_screenshot2.setVisibility(View.GONE);
			imageLoader.displayImage(userQuestionList.get(position).getImglist()[0], holder.iv_help_item_user_screenshot1, options);
		} else if (userQuestionList.get(position).getImglist().length == 0) {
			holder.iv_help_item_user_screenshot1.setVisibility(View.GONE);
			holder.iv_help_item_user_screenshot2.setVisibility(View.GONE);
		}
		// Reply status 2 adds one inflated reply row per replylist entry, showing its toString()
		// text, so an empty replylist adds no rows. Any other status adds a single row holding a
		// fixed message.
		if (userQuestionList.get(position).getIs_reply() == 2) {
			for (int i = 0; i < userQuestionList.get(position).replylist.length; i++) {
				View reply_item = LayoutInflater.from(context).inflate(
						ViewUtil.getId(context, "biubiu_help_history_item_reply_item", "layout"), null);
				TextView tv_help_item_cs_response = (TextView) reply_item.findViewById(ViewUtil.getId(context,
						"tv_help_item_cs_response", "id"));
				tv_help_item_cs_response.setText(userQuestionList.get(position).replylist[i].toString());
				holder.ll_help_response.addView(reply_item);
			}
		} else {
			View reply_item = LayoutInflater.from(context).inflate(
					ViewUtil.getId(context, "biubiu_help_history_item_reply_item", "layout"), null);
			TextView tv_help_item_cs_response = (TextView) reply_item.findViewById(ViewUtil.getId(context,
					"tv_help_item_cs_response", "id"));
			tv_help_item_cs_response.setText("反馈成功，正在处理，请耐心等待...");
			holder.ll_help_response.addView(reply_item);
		}

		return view;
	}

	public void addList(List<UserQuestionHistoryBean> pListData) {
		userQuestionList.addAll(pListData);
		notifyDataSetChanged();
	}

	public void clear() {
		userQuestionList.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_help_item_time;
		TextView tv_help_item_question_type;
		TextView tv_help_item_user_question;
		ImageView iv_help_item_user_screenshot1;
		ImageView iv_help_item_user_screenshot2;
		LinearLayout ll_help_response;
	}

}
