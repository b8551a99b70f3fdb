/*
 * Wraps a confirm builder around a register-mode form. The simple flag picks the buttons: a single
 * neutral register button, or a positive register button plus a negative cancel button. multi
 * makes the dialog non-modal. The confirm listener reads formView, context and registerListener
 * from this object to validate and submit.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class RegisterDialog {
    private static final String TAG = RegisterDialog.class.getSimpleName();
    private DialogBuilder dialog;
	private DialogBuilder.ConfirmDialogBuilder builder;

    public RegisterDialog(Context context,boolean multi,boolean simple)
    {
    	// The listener fields declared below are initialized before this body runs, so they are
    	// non-null when the buttons take them.
    	this.context=context;
    	
    	formView = new LoginFormView(this.context, LoginFormView.REG);
    	
    	builder = new DialogBuilder.ConfirmDialogBuilder(this.context);
    	// formView类可根据LOGIN REG 类型区分显示
    	builder.setTitle("星河注册").setView(formView);
    	
    	builder.setModal(!multi);
    	
    	if(simple){
    			builder.setNeutralButton("注册", confirmListener);
    	}else{
    			builder.setPositiveButton("注册", confirmListener);
    		builder.setNegativeButton("取消", cancelListener);
    	}
    	

        dialog = builder.create();
        dialog.setOnKeyListener(new RegisterKeyListener(this));
    }
    
    public void show() {
        dialog.show();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        dialog.setOnCancelListener(l);
    }

    public void dismiss() {
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
    
    Context context;

    /**
     * 注册登录回调
     */
    RegisterListener registerListener = null;
    
    /**
     * 确定按钮监听
     */
    private DialogInterface.OnClickListener confirmListener = new RegisterConfirmListener(this);
    
    /**
     * 取消按钮监听
     */
    private DialogInterface.OnClickListener cancelListener = new RegisterCancelListener(this);
    
    
    LoginFormView formView;
	
    /**
     * The listener is read at click time, so it can be set or cleared after the dialog is shown.
     */
    public void setRegisterListener(RegisterListener r){
    	registerListener = r;
    }
    
    public void clearRegisterListener() {
		registerListener = null;
	}

    /**
     * 根据username、password进行注册
     */
    public interface RegisterListener {
    	
    	/**
		 * 注册操作
		 * 
		 * @param savePassword 保存密码
		 * @param username
		 * @param password
		 */
		public void register(boolean savePassword, String username, String password);
	}

}
