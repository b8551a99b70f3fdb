/*
 * Any edit of the username field clears the password field and drops the dialog's saved-credential
 * flag, so a login after changing the account uses the typed password instead of the cached
 * credential.
 */
package com.fentenix.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearPasswordWatcher implements TextWatcher {
    final LoginDialog dialog;

    ClearPasswordWatcher(LoginDialog owner)
    {
        dialog = owner;
    }

    public void afterTextChanged(Editable s)
    {
        //清空密码
        dialog.formView.setPassword("");
        //清空回显密码,不回显
        dialog.passwordSaved = false;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
