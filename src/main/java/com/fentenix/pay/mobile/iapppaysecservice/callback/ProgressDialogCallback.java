/*
 * Base result callback that, given a host activity, puts up a loading dialog when it is built and
 * closes it when onResponse runs. Subclasses call super.onResponse so that the dialog is gone
 * before they handle the reply.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;

import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.ui.dialog.LoadingDialog;

/**
 * Shows a non-cancelable loading dialog that is dismissed when the response arrives.
 */
public abstract class ProgressDialogCallback implements ResultCallback {
    private Activity activity;
    private LoadingDialog dialog = null;

    /**
     * This form leaves activity and dialog null, so dismissDialog and onResponse do nothing.
     */
    public ProgressDialogCallback()
    {
    }

    public ProgressDialogCallback(Activity hostActivity, String s)
    {
        // With a null activity no dialog is created, and every later dismiss check skips silently.
        if(hostActivity != null)
        {
            activity = hostActivity;
            dialog = new LoadingDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessageText(s);
            dialog.show();
        }
    }

    public void dismissDialog()
    {
        // Dismissal is skipped once the host activity is finishing or when no dialog was ever
        // shown.
        if(activity != null && !activity.isFinishing() && dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onResponse(BaseResponse response)
    {
        if(activity != null && !activity.isFinishing() && dialog != null)
            dialog.dismiss();
    }
}
