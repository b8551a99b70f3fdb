/*
 * Shows a help menu of three question categories together with customer-service QQ and phone text,
 * and routes the user onward. The contact values come from the static bundle, which an earlier
 * screen fills and which this activity also stores in its saved state so it can be recovered after
 * recreation. Each category button stores a code in HelpContactUpActivity.questionType before
 * opening that screen. Back, by button or by key, opens UserCenterActivity instead, and either way
 * this activity finishes with the same enter and exit animations.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

public class HelpContactChoiceActivity extends Activity{
	
	private Context context;
	/**
	 * Resource ids looked up by name in findView; the index order there must match the casts that
	 * follow it.
	 */
	private int[] views;
	private ImageView iv_title_text;
	private Button btn_title_back,btn_help_contact_choice_game_problem,btn_help_contact_choice_pay_problem,btn_help_contact_choice_bug_submit;
	/**
	 * 客服QQ 电话
	 */
	private TextView tx_cs_qq_number,tx_cs_phone_num;
	
	/**
	 * 获取上个界面传过来的客服QQ、电话号码
	 */
	public static Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layoutView = inflater.inflate(ViewUtil.getId(context, "biubiu_help_contact_choice", "layout"), null);
		setContentView(layoutView);
		// The static survives only while the process lives; if it is null but a saved state
		// exists, the copy written by onSaveInstanceState is used. fillData reads it without a
		// check, so it must be non-null by then.
		if (bundle == null && savedInstanceState != null) {
			bundle = savedInstanceState.getBundle("bundle");
		}
		// findView must run before fillData, which writes into the views it assigns.
		findView();
		fillData();
		AndroidUtil.addActivity(HelpContactChoiceActivity.this);
	}

	/**
	 * 获得控件
	 */
	private void findView() {
		// Ids are resolved by resource name through ViewUtil.getId rather than the R class; slots
		// 0 to 6 are read by position below.
		this.views = new int[] {
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"),
				ViewUtil.getId(context, "biubiu_btn_help_contact_choice_game_problem", "id"),
				ViewUtil.getId(context, "biubiu_btn_help_contact_choice_pay_problem", "id"),
				ViewUtil.getId(context, "biubiu_btn_help_contact_choice_bug_submit", "id"),
				ViewUtil.getId(context, "biubiu_tx_cs_qq_number", "id"),
				ViewUtil.getId(context, "biubiu_tx_cs_phone_num", "id")
				};
		iv_title_text = (ImageView)findViewById(views[0]);
		btn_title_back = (Button)findViewById(views[1]);
		btn_help_contact_choice_game_problem = (Button)findViewById(views[2]);
		btn_help_contact_choice_pay_problem = (Button)findViewById(views[3]);
		btn_help_contact_choice_bug_submit = (Button)findViewById(views[4]);
		tx_cs_qq_number = (TextView)findViewById(views[5]);
		tx_cs_phone_num = (TextView)findViewById(views[6]);
		
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				onKeyBack();
			}
		}));
		btn_help_contact_choice_game_problem.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				// Category codes: "1" for the game-problem button, "2" for payment, "3" for bug
				// submission. The static is set before the next screen starts, and that screen
				// sends it when submitting.
				HelpContactUpActivity.questionType = "1";
				startHelpContactUpActivity();
			}
		}));
		btn_help_contact_choice_pay_problem.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				HelpContactUpActivity.questionType = "2";
				startHelpContactUpActivity();
			}
		}));
		btn_help_contact_choice_bug_submit.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				HelpContactUpActivity.questionType = "3";
				startHelpContactUpActivity();
			}
		}));
	}

	private void startHelpContactUpActivity(){
		Intent intent = new Intent(HelpContactChoiceActivity.this, HelpContactUpActivity.class);
		HelpContactChoiceActivity.this.startActivity(intent);
		// This screen finishes, so back from the next screen starts a new instance of it rather
		// than returning to this one.
		finish();
		// Called right after startActivity and finish so the named animations replace the default
		// transition.
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	/**
	 * 填充数据
	 */
	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_cs_question_choice", "drawable"));
		tx_cs_qq_number.setText(bundle.getString("qq"));
		tx_cs_phone_num.setText(bundle.getString("phone"));
	}
	
	private void onKeyBack() {
		Intent intent = new Intent(HelpContactChoiceActivity.this, UserCenterActivity.class);
		HelpContactChoiceActivity.this.startActivity(intent);
		finish();
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through onKeyBack to open UserCenterActivity; the key event is still
		// passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same "bundle" key.
		outState.putBundle("bundle", bundle);
	}
	
	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}


}
