/*
 * Shows the player's list of further games, but only for a stored user that has a token. onCreate
 * reads the current user from the local database, and if there is none it toasts, opens
 * LoginActivity and finishes before any view is bound. Otherwise findView binds the widgets,
 * fillData wires the back button, and getdata asks the server for the list with the user's token.
 * getdata relies on findView having set lvMoreGames, because the callback fills that list. Back,
 * whether the title button or the hardware key, finishes the screen.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravinex.adapter.MoreGamesAdapter;
import com.bravinex.bean.MoreGamesBean;
import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.bravinex.httphelper.HttpHelper.BIUHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.overwrite.OnAllClickListener.OnThisClicked;
import com.sp.util.warnview.SPPopupWarn;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreGamesActivity extends Activity {

	private Context context;
	private int[] views;

	private ImageView iv_title_text;/* 游戏的界面的标题的图片 */
	private Button btn_title_back;
	private ListView lvMoreGames;

	/**
	 * Stays null until a server reply parses, so the list shows nothing while the request is
	 * pending or when parsing fails.
	 */
	private ArrayList<MoreGamesBean> moreGamesList = null;

	/**
	 * Set by both back paths before finishing; fillData checks it so no request is made once
	 * leaving has started.
	 */
	private boolean isBack = false;

	private MoreGamesAdapter adpMoreGames;
	private UserNowBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ViewUtil.getId(context,
				"biubiu_more_games", "layout"), null);
		this.setContentView(view);

		// Looks up the stored current user; the reflection-based query reports its failures
		// through the caught exceptions, which leave user null.
		try {
			List<?> userNowBeans = SQLiteEasyHelper.getInstance()
					.queryListEDB(UserNowBean.class, null, null);
			// A null result means no user table contents, so the screen redirects to login and
			// stops before binding any view.
			if (userNowBeans == null) {
				SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				finish();
				return;
			} else {
				user = (UserNowBean) userNowBeans.get(0);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		// Second guard that also covers a failed query (user still null) or a stored user without
		// a token, since getdata needs the token.
		if (user == null || TextUtils.isEmpty(user.getToken())) {
			SPPopupWarn.showSPToast(context, "您还未登录账户，请先登录！", Toast.LENGTH_LONG);
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		findView();
		fillData();

		AndroidUtil.addActivity(this);
	}

	/**
	 * The order of ids in views must match the indices used by the findViewById calls below; ids
	 * are looked up by name and resource type through ViewUtil.getId.
	 */
	private void findView() {
		views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "list_more_games", "id") };
		iv_title_text = (ImageView) findViewById(views[0]);
		btn_title_back = (Button) findViewById(views[1]);
		lvMoreGames = (ListView) findViewById(views[2]);
	}

	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context,
				"biubiu_ic_img_title_text_more_game", "drawable"));
		// The title back button dismisses any loading dialog still showing before finishing.
		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnThisClicked() {
					@Override
					public void onClicked(View v) {
						SPPopupWarn.dismissSPLoadingDialog();
						isBack = true;
						finish();
					}
				}));

		if (isBack) {
			return;
		}
		getdata();
	}

	/**
	 * Asynchronous; the list is filled only when onBack runs with the reply.
	 */
	private void getdata() {
		HttpHelper.getInstance().biuGetMoreGames(context, user.getToken(),
				new BIUHttpCallback() {
					@Override
					public void onBack(JSONObject obj) {
						Gson gson = new Gson();
						try {
							// Expects the reply to hold a JSON array under "data"; a missing key
							// or malformed items are logged and leave moreGamesList unchanged.
							moreGamesList = gson.fromJson(obj
									.getJSONArray("data")
									.toString(),
									new TypeToken<ArrayList<MoreGamesBean>>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A new adapter is built for each successful reply, replacing whatever the
						// list showed before.
						if (moreGamesList != null) {
							adpMoreGames = new MoreGamesAdapter(context,
									moreGamesList);
							lvMoreGames.setAdapter(adpMoreGames);
						}
					}
		});
	}
	
	/**
	 * Marks the screen as leaving and applies the enter/exit animations before finishing.
	 */
	private void onKeyBack() {
		isBack = true;
		overridePendingTransition(ViewUtil.getId(context,
				"biubiu_ac_enter", "anim"), ViewUtil.getId(context,
				"biubiu_ac_exit", "anim"));
		finish();
	}
	
	/**
	 * Back is handled here and is still passed to the superclass, which may also finish the
	 * activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onKeyBack();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dismisses the shared loading dialog so it does not outlive this screen.
	 */
	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
