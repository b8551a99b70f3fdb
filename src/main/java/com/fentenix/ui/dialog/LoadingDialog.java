/*
 * Non-cancelable progress dialog whose message is held locally and rendered into a custom layout
 * only when show runs.
 */
package com.fentenix.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentenix.ui.util.ResUtil;

/**
 * 
 * 带等待框的dialog
 */
public final class LoadingDialog extends ProgressDialog {

    
    String message;
    
    public LoadingDialog(Context context) {
        super(context,ResUtil.getStyleId(context,"ebpay_prompt_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    public void setMessageText(String msg){
        message = msg;
    }
    
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMessage(CharSequence msg) {
        // The text is stored instead of passed to ProgressDialog, so it appears only if set before
        // show; msg must be non-null.
        message = msg.toString();
    }
    

    @Override
    public void show() {
        
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The content view is replaced after super.show, and an empty or unset message falls back
        // to a default string resource.
        setContentView(ResUtil.getLayoutId(getContext(),"aipay_loading_dialog"));
        TextView msg =(TextView) findViewById(ResUtil.getId(getContext(),"dialog_msg"));
        msg.setText(TextUtils.isEmpty(message) ? ResUtil.getString(getContext(),"ebpay_paying")
                : message);
    }
}
