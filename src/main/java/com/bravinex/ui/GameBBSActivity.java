/*
 * Shows the game community page in a WebView. On creation it asks the server for the page address
 * and loads it, or reports that the feature is not yet open when the address is empty. The title
 * bar shows a text title in a font read from the app's assets. The back button and the hardware
 * back key both leave through onKeyBack to UserCenterActivity.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.LogUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBBSActivity extends Activity {
	private Context context;
	private int[] views;
	private Button btn_title_back;
	private TextView tv_title_text;

	/**
	 * Stays blank until the server callback supplies a non-empty URL.
	 */
	private WebView web_game_bbs;

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View root = LayoutInflater.from(context).inflate(
				ViewUtil.getId(context, "biubiu_game_bbs", "layout"), null);
		setContentView(root);
		findView();
		fillData();
		// The request is made after findView, so web_game_bbs is already set by the time the
		// callback uses it.
		showWebGameBBS();
		AndroidUtil.addActivity(this);
	}

	/**
	 * findViewById
	 */
	private void findView() {
		views = new int[] { ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "tv_title_text", "id"),
				ViewUtil.getId(context, "biubiu_web_game_bbs", "id")};

		btn_title_back = (Button) this.findViewById(views[0]);
		tv_title_text = (TextView) this.findViewById(views[1]);
		web_game_bbs = (WebView) this.findViewById(views[2]);

		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						onKeyBack();
					}
				}));
	}

	private void fillData() {
		// 设置字体
		final Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/MINIJLX.TTF");
		tv_title_text.setTypeface(face);
		tv_title_text.setText("游戏社区");
	}

	/**
	 * 游戏社区功能实现
	 */
	public void showWebGameBBS() {
		// ============================ 请求 =================================
		try {
			HttpHelper.getInstance().biuGetGameBBS(context,
					new HttpHelper.BIUHttpCallback() {
						@Override
						public void onBack(JSONObject object) {
							try {
								if (object.getInt("code") == 0) {
									String url = object.getString("data");
									// An empty data string means no community link is configured;
									// the user only gets a toast and the page stays blank.
									if (url.equals("")) {
										LogUtil.log("BIULOG",
												"----未配置社区连接-");
										Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_LONG)
												.show();
									} else {
										Log.e("----showWebGameBBS--url-", url);
										WebSettings ws = web_game_bbs.getSettings();
										// A wide viewport with overview mode lets the page lay out
										// at its own width and open zoomed out to fit the screen.
										ws.setUseWideViewPort(true);
										ws.setLoadWithOverviewMode(true);
										web_game_bbs.loadUrl(url);
										// Loading each requested URL in the same view and
										// returning true keeps link clicks inside web_game_bbs
										// instead of passing them to another app.
										web_game_bbs.setWebViewClient(new WebViewClient() {
											@Override
											public boolean shouldOverrideUrlLoading(WebView view, String url) {
												view.loadUrl(url);
												return true;
											}
										});

									}

								} else {
									// Any non-zero code shows a fixed message; the server's
									// message field is not read here.
									SPPopupWarn.showSPToast(context,
											"访问异常，请稍后再试！", Toast.LENGTH_LONG);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 返回上一层的Activity
	 */
	private void onKeyBack() {
		// Opens UserCenterActivity explicitly, finishes this screen, then sets the transition
		// animations for the switch.
		this.startActivity(new Intent(GameBBSActivity.this,
				UserCenterActivity.class));
		this.finish();
		GameBBSActivity.this.overridePendingTransition(ViewUtil.getId(context,
				"biubiu_ac_enter", "anim"), ViewUtil.getId(context,
				"biubiu_ac_exit", "anim"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key takes the same path as the title back button, and super.onKeyDown is
			// still called afterwards.
			onKeyBack();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses SPPopupWarn's loading dialog before the activity is torn down.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
