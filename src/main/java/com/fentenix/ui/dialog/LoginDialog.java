/*
 * Builds the login dialog from a confirm builder around a login-mode form, wiring the username
 * watcher, the password touch listener, a register button, a login button and a key listener, then
 * prefills the form from the first cached account. The passwordSaved and savedDc fields are shared
 * with the click, touch and watcher classes, which use them to decide whether a login sends the
 * cached credential or the typed password.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;

import com.fentenix.openid.AccountBean;
import com.fentenix.openid.AccountCacheHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.ArrayList;

public class LoginDialog {
	private static final String TAG = LoginDialog.class.getSimpleName();
	DialogBuilder dialog;
	LoginFormView formView;
	Context context;
	public boolean savePassword = true;
	public boolean passwordSaved = false;
	
	/**
	 * Field initializers run before the constructor body, so both listeners exist when the
	 * constructor attaches them.
	 */
	private TextWatcher textWatcher = new ClearPasswordWatcher(this);
	
	private View.OnTouchListener touchListener = new PasswordTouchListener(this);
	
	ArrayList<AccountBean> accounts;
	/**
	 * 登录回调
	 */
	LoginListener loginListener = null;

	/**
	 * 注册按钮：切换到注册
	 */
	Runnable registerListener = null;

	/**
	 * 用户之前保存的登陆凭证
	 */
	public String savedDc;


	public LoginDialog(Context context, boolean cancelable) {
		this.context=context;
        DialogBuilder.ConfirmDialogBuilder builder= new DialogBuilder.ConfirmDialogBuilder(this.context);
        formView = new LoginFormView(this.context, LoginFormView.LOGIN);
        // watcher
        formView.addUsernameWatcher(textWatcher);
        // touch
        formView.setPasswordTouchListener(touchListener);
        dialog=builder.setTitle("星河登录").setView(formView).setModal(!cancelable).setNegativeButton(" 注册", new OpenRegisterListener(this)).setPositiveButton("登录", new LoginClickListener(this)).create();
		dialog.setOnKeyListener(new LoginKeyListener(this));
        
        
        // 获取账号缓存信息
        accounts = AccountCacheHelper.getInstance().getAcccountList(this.context);
        String userName;
        if(accounts != null && accounts.size()>0) {
            userName = accounts.get(0).getusername();
            String dc =accounts.get(0).getUserDc();
            if(dc != null){
                // 回填用户名和密码
                formView.setUsername(userName);
                // The field shows a fixed mask; the real credential is kept only in savedDc, and
                // touching the password field clears the mask.
                formView.setPassword("************");
                //设置密码已存在
                passwordSaved = true;
                //缓存dc
                savedDc = dc;
            }else {
                formView.setUsername(userName);
                formView.setPassword("");
                passwordSaved=false;
            }
            Logger.log("userName:" + userName + "===hasDc:" + (dc != null));
        }
    
    }
	
	public void show() {
		dialog.show();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener l) {
		dialog.setOnCancelListener(l);
	}

	public void setRegisterListener(Runnable r) {
		registerListener = r;
	}

	public void dismiss() {
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * 登录回调
	 */
	public interface LoginListener {
		/**
		 * @param gateWay  登陆方式
		 * @param username 用户名
		 * @param password 密码或已保存的登陆凭证
		 * @param savePassword 是否使用已保存的登陆凭证
		 */
		public void login(int gateWay, String username, String password,boolean savePassword);
    }
	
	/**
	 * 设置登陆的回调 
	 */
	public void setLoginListener(LoginListener l){
		loginListener = l;
	}
	
	/**
	 * 清除登陆回调
	 */
	public void clearLoginListener(){
		loginListener = null;
	}
}
