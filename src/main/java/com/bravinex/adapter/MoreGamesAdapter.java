/*
 * Backs a list view with a list of game beans, one newly inflated row per position, showing the
 * game's title, details and icon. Each row has a download area that hands the game's url to the
 * system as a view intent. The list is kept by reference, so changes made to it appear after the
 * adapter is told to refresh.
 */
package com.bravinex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.bean.MoreGamesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sp.util.commonutils.ViewUtil;

import java.util.ArrayList;

/**
 * The recommended games: icon, name and details; the download button opens the game's address.
 */
public class MoreGamesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MoreGamesBean> moreGamesList;

	public MoreGamesAdapter(Context context, ArrayList<MoreGamesBean> moreGamesList) {
		this.context = context;
		this.moreGamesList = moreGamesList;
	}

	@Override
	public int getCount() {
		return moreGamesList.size();
	}

	@Override
	public Object getItem(int position) {
		return moreGamesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture it, which ties each row's listener to the
		// url of its own game.
		final MoreGamesBean game = moreGamesList.get(position);
		View view = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_more_games_item", "layout"), null);
		((TextView) view.findViewById(ViewUtil.getId(context, "tv_more_games_title", "id"))).setText(game.getTitle());
		((TextView) view.findViewById(ViewUtil.getId(context, "tv_more_games_details", "id"))).setText(game.getDetails());
		// Universal Image Loader fetches the icon address in the background and sets the bitmap on
		// the row's image view when it arrives.
		ImageLoader.getInstance().displayImage(game.getIcon(),
				(ImageView) view.findViewById(ViewUtil.getId(context, "iv_more_games", "id")));
		// The whole download area is the click target, not only a button inside it.
		view.findViewById(ViewUtil.getId(context, "ll_more_games_down", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW on the parsed address lets the system choose an installed app that
				// can open it.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl())));
			}
		});
		return view;
	}
}
