/*
 * Every touch event on the password field clears it and drops the saved-credential flag,
 * discarding any masked cached credential.
 */
package com.fentenix.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {
    final LoginDialog dialog;

    PasswordTouchListener(LoginDialog owner)
    {
        dialog = owner;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        //清空密码
        dialog.formView.setPassword("");
        //清空回显密码,不回显
        dialog.passwordSaved = false;
        // Returning false lets the field still handle the touch for focus and cursor.
        return false;
    }
}
