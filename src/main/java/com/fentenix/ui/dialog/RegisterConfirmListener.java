/*
 * Validates the register form on confirm and forwards the username and password to the dialog's
 * register listener, always with savePassword true.
 */
package com.fentenix.ui.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class RegisterConfirmListener implements android.content.DialogInterface.OnClickListener {
    final RegisterDialog dialog;

    RegisterConfirmListener(RegisterDialog owner)
    {
        dialog = owner;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
    	StatsReporter.onEvent("24107",null);
    	boolean isRegisterValidity = true;
    	if(dialog.formView.getUsername().length() < 6 || dialog.formView.getPassword().length() < 6) {
            Toast.makeText(dialog.context, "用户名或密码至少6位，请重新输入", Toast.LENGTH_SHORT).show();
            isRegisterValidity = false;
    	}
    	
    	// Both checks run independently, so a short name plus an unaccepted protocol shows two
    	// toasts, and any failure blocks the callback.
    	if(!dialog.formView.isProtocolAccepted()) {
    		Toast.makeText(dialog.context, "您尚未接受服务协议", Toast.LENGTH_SHORT).show();
    		isRegisterValidity = false;
    	}
    	
    	if(isRegisterValidity && dialog.registerListener != null){
        	dialog.registerListener.register(true,dialog.formView.getUsername(),dialog.formView.getPassword());
    	}
        	
    }
}
