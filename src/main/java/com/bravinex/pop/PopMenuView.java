/*
 * Builds the horizontal button row that opens beside the floating logo: user center, switch
 * account, bind phone and more games. A background strip sits on the side away from the logo.
 * Resource ids are looked up by name once, at construction. Each setConfig call discards the old
 * children and inflates a fresh row whose button visibility follows the SPTools flags. Clicks go
 * to BraviNex or open MoreGamesActivity.
 */
package com.bravinex.pop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravinex.enter.BraviNex;
import com.bravinex.ui.MoreGamesActivity;
import com.sp.util.commonutils.ViewUtil;

public class PopMenuView extends LinearLayout implements OnClickListener{
	public final static String TAG = "PopMenuView";

	public final static int MODE_MENU_LEFT = 1;//x轴的初始点在左边
	public final static int MODE_MENU_RIGHT = 2;//x轴的初始点在右边
	/**
	 * Static so that updatePopViewUI can reach it without an instance; it points at the button of
	 * the most recently built row, or is null before the first row.
	 */
	static Button binduserBtn;//绑定手机
	Button usercenterbtn;//用户信息
	Button logoutBtn;//切换账号
	Button moregameBtn;//更多游戏
	public int menuMode = MODE_MENU_LEFT;
	/**
	 * Indices matter: 0 and 1 are the right and left background drawables, 2 is the row layout,
	 * and 3 to 6 are the four button ids.
	 */
	private int[] views;
	private Context mContext;
	public static final String LOGIN_ACTIONBROADCAST = "TOURISTS";//游客登录广播
	public static final int ACCOUNT_TYPE_GUEST = 0;//游客
	public static final int ACCOUNT_TYPE_WEIBO = 1;//微博
	public static final int ACCOUNT_TYPE_QQ = 2;//qq
	public static final int ACCOUNT_TYPE_WEIXIN = 3;//微信
	public static String mCharacterName="";
	public static String mUserid = "";
	public static String mUsertype = "";
	public static String mAccountType = ACCOUNT_TYPE_GUEST + "";
	public static String mUSid = "";
	public PopMenuView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		findView();
		Log.e("broadcast", "注册广播");

	}

	private void findView() {
		views = new int[]{
				ViewUtil.getId(mContext,"biubiu_pop_menu_bg_right_normal","drawable"),
				ViewUtil.getId(mContext,"biubiu_pop_menu_bg_left_normal","drawable"),
				ViewUtil.getId(mContext,"biubiu_pop_menu_item","layout"),
				ViewUtil.getId(mContext,"pop_menu_usercenter_btn","id"),
				ViewUtil.getId(mContext,"pop_menu_logout_btn","id"),
				ViewUtil.getId(mContext,"pop_menu_binduser_btn","id"),
				ViewUtil.getId(mContext,"pop_menu_moregame_btn","id"),
		};
	}

	public static void updatePopViewUI(Context context) {
		// There is nothing to hide before the first row is built. The hide lasts only until the
		// next setConfig re-reads the flag.
		if(binduserBtn == null)return;
		binduserBtn.setVisibility(View.GONE);
	}

	public void onDestroy(){
	}
	@Override
	public void onClick(View view) {
		if (view.equals(usercenterbtn)) {
			BraviNex.getInstance().BraviNexUserCenter();
		} else if (view.equals(logoutBtn)) {
			BraviNex.getInstance().BraviNexLogout();
		}else if(view.equals(moregameBtn)){
			// The intent has no FLAG_ACTIVITY_NEW_TASK, so mContext has to be an Activity context
			// for this start to succeed.
			Intent myIntent = new Intent(mContext, MoreGamesActivity.class);
			mContext.startActivity(myIntent);
		}else if(view.equals(binduserBtn)){
			BraviNex.getInstance().BraviNexBindPhone();
		}

	}

	public void setConfig(int mode) {
		removeAllViews();// 清除子view
		menuMode = mode;// 记录显示的模式
		addButton();
		// Left mode appends the background strip after the buttons, and right mode inserts it at
		// index 0. Either way the strip ends up on the side farther from the screen edge, with
		// weight 1.
		if (mode == MODE_MENU_LEFT) {
			// x的初始位置在最左边
			LinearLayout leftlinear = new LinearLayout(mContext);
			LinearLayout.LayoutParams leftparams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1);
			leftlinear.setBackgroundResource(views[0]);
			addView(leftlinear, leftparams);
		} else {
			// x的初始位置在最右边
			LinearLayout rightlinear = new LinearLayout(mContext);
			LinearLayout.LayoutParams rightparams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1);
			rightlinear.setBackgroundResource(views[1]);
			addView(rightlinear, 0, rightparams);
		}
	}

	public void addButton() {
		// Inflated with a null root, so the layout's own root params are dropped and param is
		// applied on addView. Each call creates new Button objects and replaces the fields.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		LinearLayout tempView = (LinearLayout) inflater.inflate(views[2],
				null);
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);

		usercenterbtn = (Button) tempView.findViewById(views[3]);
		usercenterbtn.setOnClickListener(this);
		usercenterbtn.setText("个人中心");
		// Every button stays hidden unless its SPTools flag was set true, because each flag
		// defaults to false.
		if(SPTools.getInstance(mContext).isShowUserinfo()){
			usercenterbtn.setVisibility(View.VISIBLE);
		}else{
			usercenterbtn.setVisibility(View.GONE);
		}

		logoutBtn = (Button) tempView.findViewById(views[4]);
		logoutBtn.setOnClickListener(this);
		logoutBtn.setText("切换账号");
		if (SPTools.getInstance(mContext).isShowLogout()) {
			logoutBtn.setVisibility(View.VISIBLE);
		}else{
			logoutBtn.setVisibility(View.GONE);
		}

		binduserBtn = (Button)tempView.findViewById(views[5]);
		binduserBtn.setOnClickListener(this);
		binduserBtn.setText("绑定手机");
        if(SPTools.getInstance(mContext).isShowBinduser()){
			binduserBtn.setVisibility(View.VISIBLE);
        }else{
			binduserBtn.setVisibility(View.GONE);
        }

		moregameBtn = (Button)tempView.findViewById(views[6]);
		moregameBtn.setOnClickListener(this);
		moregameBtn.setText("更多游戏");
        if(SPTools.getInstance(mContext).isShowMoregame()){
			moregameBtn.setVisibility(View.VISIBLE);
        }else {
			moregameBtn.setVisibility(View.GONE);
        }
		addView(tempView, param);
	}

}
