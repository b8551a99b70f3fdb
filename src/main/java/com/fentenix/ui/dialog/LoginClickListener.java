/*
 * Handles the login button: reports a stats event, hides the soft keyboard, picks the password
 * source and forwards the credentials to the dialog's login listener once both pass a length
 * check.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class LoginClickListener implements android.content.DialogInterface.OnClickListener {
    final LoginDialog dialog;

    LoginClickListener(LoginDialog login)
    {
        dialog = login;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
    	StatsReporter.onEvent("24101",null);
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) dialog.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = dialog.dialog.getCurrentFocus();
		
		if(view != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
        String username = dialog.formView.getUsername();
        String pwd;
        // While the saved flag is still set, the cached credential is sent instead of the masked
        // text shown in the field.
        if(dialog.passwordSaved)
            pwd = dialog.savedDc;
        else
            pwd = dialog.formView.getPassword();
        int gatewayId = 0;
        boolean isInputValid = false;
        
        int usernameLen = username.length();
		// Both values need at least 6 characters; a 5-character username, for example, shows the
		// toast and no login call is made. The check applies to the cached credential too.
		if(usernameLen < 6 || pwd.length() < 6) {// 长度校验
			Toast.makeText(dialog.context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
		}else{
			isInputValid = true;
		}
        if(isInputValid && dialog.loginListener != null) {
        	dialog.loginListener.login(gatewayId, username, pwd,dialog.passwordSaved);
        }
        
    }
}
