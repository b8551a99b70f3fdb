/*
 * Reports a stats event on each click, flips the show-password toggle and switches the password
 * input between plain and masked display to match.
 */
package com.fentenix.ui.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.StatsReporter;

final class ShowPasswordListener implements View.OnClickListener {
    final LoginFormView formView;
    ShowPasswordListener(LoginFormView logindialog){
        formView = logindialog;
    }

    public void onClick(View view){
    	StatsReporter.onEvent("24111",null);
    	// The toggle is flipped here in code, and its new state then decides the transformation
    	// below.
    	formView.showPasswordToggle.toggle();
    	Logger.log(""+formView.showPasswordToggle.isChecked());
    	//显示密码
    	if (formView.showPasswordToggle.isChecked()) {
    		formView.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    	}
    	else {
    		formView.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	}
    }
}
