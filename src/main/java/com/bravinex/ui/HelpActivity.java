/*
 * Shows the common-questions help screen. On creation it fetches the question list from the server
 * and fills a ListView through CommonQuestionHelpAdapter. A contact button fetches the support QQ
 * and phone number, hands them to HelpContactChoiceActivity through that class's static bundle
 * field and switches to it. A history button switches to HelpHistoryActivity. Every exit,
 * including the way back to UserCenterActivity, starts the next screen, finishes this one and
 * plays the same pair of transition animations.
 */
package com.bravinex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravinex.adapter.CommonQuestionHelpAdapter;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户中心（常见问题界面）
 * 
 */
@SuppressLint("NewApi")
public class HelpActivity extends Activity {

	private Context context;
	private int[] views;
	private Button btn_to_contact_help;
	/**
	 * findView makes this button visible on this screen.
	 */
	private Button btn_title_history;
	// 常见问题的列表
	private ListView list_common_question_help;
	// 返回键
	private Button btn_title_back;
	// 标题文字图片
	private ImageView iv_title_text;
	private ArrayList<List<String>> questionList = new ArrayList<List<String>>();

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View root = LayoutInflater.from(context).inflate(
				ViewUtil.getId(context, "biubiu_common_question_help",
						"layout"), null);
		setContentView(root);
		findView();
		fillData();
		showCommonQuestion();
		AndroidUtil.addActivity(this);
	}

	/**
	 * findViewById
	 */
	private void findView() {
		// Resource ids in the order findView indexes them; views[4] must stay the list.
		views = new int[] { ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "btn_to_contact_help", "id"),
				ViewUtil.getId(context, "btn_title_history", "id"),
				ViewUtil.getId(context, "list_common_question_help", "id") };

		iv_title_text = (ImageView) this.findViewById(views[0]);
		btn_title_back = (Button) this.findViewById(views[1]);
		btn_to_contact_help = (Button) this.findViewById(views[2]);
		btn_title_history = (Button) this.findViewById(views[3]);
		btn_title_history.setVisibility(View.VISIBLE);
		list_common_question_help = (ListView) this.findViewById(views[4]);

		btn_title_back.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						onKeyBack();
					}
				}));

		// 联系客服
		btn_to_contact_help.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						try {
							HttpHelper.getInstance().biuGetCustomerService(
									context, new HttpHelper.BIUHttpCallback() {
										@Override
										public void onBack(JSONObject object) {
											try {
												// Only code 0 is acted on; any other code leaves the
												// user on this screen with no message.
												if (object.getInt("code") == 0) {
													// 回调获取联系人方式(qq,
													// 电话)
													String qq = object
															.getJSONObject(
																	"data")
															.getString("qq");
													String phone = object
															.getJSONObject(
																	"data")
															.getString("phone");
													// 把数据封装到bundle中，传递到帮助中心联系方式选择界面
													Bundle bundle = new Bundle();
													bundle.putString("qq", qq);
													bundle.putString("phone",
															phone);
													// The values reach the next screen through this
													// static field rather than Intent extras, so it must
													// be assigned before startActivity.
													HelpContactChoiceActivity.bundle = bundle;
													// 启动帮助中心联系方式选择界面
													startActivity(new Intent(
															HelpActivity.this,
															HelpContactChoiceActivity.class));
													// 销毁当前界面
													HelpActivity.this.finish();
													// 窗体进入时的转场动画
													HelpActivity.this
															.overridePendingTransition(
																	ViewUtil.getId(
																			context,
																			"biubiu_ac_enter",
																			"anim"),
																	ViewUtil.getId(
																			context,
																			"biubiu_ac_exit",
																			"anim"));
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}));

		// Leaves for the question history screen the same way every other exit here does: start,
		// finish, then animate.
		btn_title_history.setOnClickListener(new OnAllClickListener(
				new OnAllClickListener.OnThisClicked() {
					@Override
					public void onClicked(View view) {
						// 启动帮助中心提问历史界面
						startActivity(new Intent(HelpActivity.this,
								HelpHistoryActivity.class));
						// 销毁当前界面
						HelpActivity.this.finish();
						// 窗体退出时的转场动画
						HelpActivity.this.overridePendingTransition(ViewUtil
								.getId(context, "biubiu_ac_enter", "anim"),
								ViewUtil.getId(context, "biubiu_ac_exit",
										"anim"));
					}
				}));
	}

	/**
	 * 设置标题图片
	 */
	private void fillData() {
		iv_title_text
				.setImageResource(ViewUtil.getId(context,
						"biubiu_ic_img_title_text_common_question_help",
						"drawable"));
	}

	/**
	 * 获取常见问题 <br>
	 */
	public void showCommonQuestion() {
		// ============================ 请求 =================================
		try {
			// Sent from onCreate once the list view is found, so the callback can attach the
			// adapter to it.
			HttpHelper.getInstance().biuGetCommonQuestion(context,
					new HttpHelper.BIUHttpCallback() {
						@Override
						public void onBack(JSONObject object) {
							try {
								if (object.getInt("code") == 0) {
									// 获取data中的JSONArray
									JSONArray array = object
											.getJSONArray("data");
									// An empty array gets a toast and no adapter, so the list
									// stays as it was, which is empty on first load.
									if (array.length() != 0) {
										// The adapter is built straight from the returned
										// JSONArray.
										CommonQuestionHelpAdapter adapter = new CommonQuestionHelpAdapter(
												context, array);
										// 获取listView加载适配器判断
										list_common_question_help
												.setAdapter(adapter);
									} else {
										// 当没有记录时提示
										SPPopupWarn.showSPToast(context, "无数据记录",
												Toast.LENGTH_LONG);
									}
								} else {
									// 当加载失败后提示信息
									String msg = object.getString("message");
									// A failed load shows the server's own message text.
									SPPopupWarn.showSPToast(context, msg, Toast.LENGTH_LONG);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回上一层的Activity
	 */
	private void onKeyBack() {
		// Opens UserCenterActivity explicitly, finishes this screen, then sets the transition
		// animations.
		this.startActivity(new Intent(HelpActivity.this,
				UserCenterActivity.class));
		this.finish();
		HelpActivity.this.overridePendingTransition(ViewUtil.getId(context,
				"biubiu_ac_enter", "anim"), ViewUtil.getId(context,
				"biubiu_ac_exit", "anim"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key takes the same route as the title back button; super.onKeyDown still
			// runs for every key.
			onKeyBack();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses SPPopupWarn's loading dialog before teardown.
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}
}
