/*
 * Shows a short welcome banner with the user's name, slides it in with an animation chosen by
 * screen orientation, and closes itself after two seconds. onCreate reads the UserNowBean from the
 * intent before findView, which depends on it. The delayed message to handler is what triggers
 * finish.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.bean.UserNowBean;
import com.sp.util.commonutils.ViewUtil;

public class LoginNoticeAnimationActivity extends Activity {
	private Context context;
	private int[] views;
	private LinearLayout ll_loginnotice_animation;
	private TextView tv_loginnotice_title_username;
	private UserNowBean userNowBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View view = LayoutInflater.from(context).inflate(ViewUtil.getId(context, "biubiu_loginnotice_in_animation", "layout"), null);
		setContentView(view);
		// The "UserNowBean" extra must be present: findView dereferences it with no null check.
		userNowBean = (UserNowBean) getIntent().getSerializableExtra("UserNowBean");
		findView();
		fillData();
	}
	
	private void findView(){
		views = new int[]{
			ViewUtil.getId(context, "tv_loginnotice_title_username", "id"),
			ViewUtil.getId(context, "ll_loginnotice_animation", "id"),
		};
		tv_loginnotice_title_username = (TextView) findViewById(views[0]);
		ll_loginnotice_animation = (LinearLayout) findViewById(views[1]);
		
		// Third-party logins greet the user by nickname; other logins use the user name with a
		// leading space.
		if(userNowBean.isThirdLogin()){
			tv_loginnotice_title_username.setText(userNowBean.getNickname()+" !");
		}else{
			tv_loginnotice_title_username.setText(" "+userNowBean.getUserName()+" !");
		}
		
		Animation animation;
		// The animation resource is picked from the orientation at creation time: landscape gets
		// the land variant, and anything else gets the portrait one.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			animation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_land", "anim"));  
			ll_loginnotice_animation.startAnimation(animation);  
		}else{
			animation = AnimationUtils.loadAnimation(context, ViewUtil.getId(context, "biubiu_quick_in_title_enter_portrait", "anim"));  
			ll_loginnotice_animation.startAnimation(animation);  
		}
		
		ll_loginnotice_animation.setVisibility(View.VISIBLE);
		// What 0 means is defined by handler, which finishes the activity when it receives it 2000
		// ms later.
		handler.sendEmptyMessageDelayed(0, 2000);
	}
	
	private void fillData(){
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread. Only what 0 triggers an action.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				break;
			}
		}
		
	};
}
