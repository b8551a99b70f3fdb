/*
 * Wraps one private SharedPreferences file, named configs, that stores five on/off flags for the
 * floating window and its menu buttons. One instance is shared through getInstance. Every getter
 * returns false when its key was never written, so all features start hidden, and every setter
 * commits before returning.
 */
package com.bravinex.pop;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SPTools {

	/**
	 * Created on the first getInstance call and kept for the life of the process; it holds only
	 * the preferences object, not the Context.
	 */
	public static SPTools mSPTools =null;
	public String CONFIGS="configs";//设置tag值
	public SharedPreferences sp_configs;
	public static final String KEY_ISSHOWPOP = "isShowPop";
	public static final String KEY_ISSHOWLOGOUT = "isShowLogout";
	public static final String KEY_ISSHOWMOREGAME = "isShowMoregame";
	public static final String KEY_ISSHOWBINDUSER = "isShowBinduser";
	public static final String KEY_ISUSERINFO = "isShowUserinfo";

	public SPTools( Context context) {
		super();
		sp_configs = context.getSharedPreferences(CONFIGS, Context.MODE_PRIVATE);
	}

	/**
	 * Once the instance exists, later calls ignore their context argument.
	 */
	public static SPTools getInstance(Context context) {
		if(mSPTools == null){
			mSPTools = new SPTools(context);
		}
		return mSPTools;
	}

	public Boolean isShowPop() {
		Boolean flag=false;
		flag=sp_configs.getBoolean(KEY_ISSHOWPOP, false);
		return flag;
	}
	
	public void setShowPop(boolean flag) {
		Editor edit=sp_configs.edit();
		edit.putBoolean(KEY_ISSHOWPOP, flag);
		//提交保存
		edit.commit();
	}

	public Boolean isShowLogout() {
		Boolean flag=false;
		flag = sp_configs.getBoolean(KEY_ISSHOWLOGOUT,false);
		return flag;
	}

	public void setShowLogout(boolean flag) {
		Editor edit = sp_configs.edit();
		edit.putBoolean(KEY_ISSHOWLOGOUT,flag);
		edit.commit();
	}

	public Boolean isShowMoregame() {
		Boolean flag=false;
		flag = sp_configs.getBoolean(KEY_ISSHOWMOREGAME,false);
		return flag;
	}

	public void setShowMoregame(boolean flag) {
		Editor edit = sp_configs.edit();
		edit.putBoolean(KEY_ISSHOWMOREGAME,flag);
		edit.commit();
	}

	public Boolean isShowBinduser() {
		Boolean flag = false;
		flag = sp_configs.getBoolean(KEY_ISSHOWBINDUSER,false);
		return flag;
	}

	public void setShowBinduser(boolean flag) {
		Editor edit = sp_configs.edit();
		edit.putBoolean(KEY_ISSHOWBINDUSER,flag);
		edit.commit();
	}

	public Boolean isShowUserinfo(){
		Boolean flag = false;
		flag = sp_configs.getBoolean(KEY_ISUSERINFO,false);
		return flag;
	}

	public void SetShowUserinfo(boolean flag){
		Editor edit =sp_configs.edit();
		edit.putBoolean(KEY_ISUSERINFO, flag);
		edit.commit();
	}
}
