/*
 * Login or register form view inflated into itself. Both text inputs share one key filter, and a
 * show-password toggle switches how the password is displayed. In register mode an extra row with
 * protocol text and an acceptance checkbox becomes visible. Owners use the getters and setters,
 * while the listener classes reach the package-private toggle, checkbox and password input
 * directly.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.ui.util.ResUtil;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class LoginFormView extends RelativeLayout {

    public static final int LOGIN = 0;
    public static final int REG = 1;
    /**
     * 模式，0为登录，1为注册
     */
    private int mode = 0;
    
    Context context;
    /**
     * 用户名输入框
     */
    private EditText usernameInput;
    /**
     * 密码输入框
     */
    EditText passwordInput;
    /**
     * 协议等显示
     */
    private RelativeLayout extraLayout;
    /**
     * 密码明文显示开关
     */
    CheckedTextView showPasswordToggle;
    /**
     * 协议显示
     */
    private TextView protocolText;
    /**
     * 协议选中
     */
    CheckedTextView protocolCheckbox;
    /**
     * 过滤键盘
     */
    private NumberKeyListener keyListener = new InputKeyListener(this);
    
    /**
     * 获取支付协议
     */
    final String readProtocol() {
		// Reads the asset aibei.txt as UTF-8 in one read sized by available(); any exception is
		// printed and an empty string is returned.
		String apkConfigIds = "";
		try {
			InputStream inputStream = context.getResources().getAssets().open("aibei.txt");
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			apkConfigIds = EncodingUtils.getString(buffer, "UTF-8"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return apkConfigIds;
	}

    final static String TAG = LoginFormView.class.getSimpleName();

    public LoginFormView(Context context, int mode) {
        super(context, null);
        this.context=context;
        this.mode = mode;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing this as root attaches the layout to this view, so the lookups below search the
        // inflated children.
        View content = inflater.inflate(ResUtil.getLayoutId(this.context, "aipay_login_register_layout"), this);
        usernameInput = (EditText) content.findViewById(ResUtil.getId(this.context, "aiapy_name_et"));
        passwordInput = (EditText) content.findViewById(ResUtil.getId(this.context, "aiapy_password_et"));
        
        extraLayout = (RelativeLayout) content.findViewById(ResUtil.getId(this.context, "aipay_extra_checkbox"));
        showPasswordToggle = (CheckedTextView) content.findViewById(ResUtil.getId(this.context, "aipay_showpwd_ctv"));
        protocolText = (TextView) content.findViewById(ResUtil.getId(this.context, "aipay_protol_tv"));
        protocolCheckbox = (CheckedTextView) content.findViewById(ResUtil.getId(this.context, "aipay_protol_cb"));
        
        // keyListener is a field initializer and so already exists here; the same instance filters
        // both inputs.
        usernameInput.setKeyListener(keyListener);
        passwordInput.setKeyListener(keyListener);

        // Only LOGIN hides the extra row; any other mode value shows it.
        if(this.mode == LOGIN) {
            extraLayout.setVisibility(View.GONE);
        }else{
            extraLayout.setVisibility(View.VISIBLE);
        }
        
        // The toggle starts unchecked so the password begins masked; ShowPasswordListener flips it
        // on each click.
        showPasswordToggle.setChecked(false);
        showPasswordToggle.setOnClickListener(new ShowPasswordListener(this));
        
        protocolText.setOnClickListener(new ProtocolTextClickListener(this));
        
        
        
        protocolCheckbox.setOnClickListener(new ProtocolCheckClickListener(this));
        
    }
    
    /**
     * 添加用户名输入监听
     */
    public void addUsernameWatcher(TextWatcher listener){
    	if(listener != null)
    		usernameInput.addTextChangedListener(listener);
    }
    
    public void setPasswordTouchListener(View.OnTouchListener listener){
    	if(listener != null)
    		passwordInput.setOnTouchListener(listener);
    }
    
    /**
     * str must be non-null; the cursor is moved to the end of the new text.
     */
    public void setUsername(String str){
    	usernameInput.setText(str);
    	usernameInput.setSelection(str.length());//将焦点置于最后
    }
    
    /**
     * Reads the checkbox state even in login mode, where its row is hidden.
     */
    public boolean isProtocolAccepted(){
    	return protocolCheckbox.isChecked();
    }
    
    public String getUsername(){
    	return usernameInput.getText().toString();
    }
    
    public void setPassword(String str){
    	passwordInput.setText(str);
    }
    
    public String getPassword(){
    	return passwordInput.getText().toString();
    }
    
}
