// Stand-in for the PassGuard secure-keyboard password field (cn.passguard.PassGuardEdit, a vendor SDK
// not on any public registry): a plain password EditText whose getOutput1() gives the entered text.
package cn.passguard;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class PassGuardEdit extends EditText {

	public PassGuardEdit(Context context) {
		this(context, null);
	}

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public String getOutput1() {
		return getText().toString();
	}
}
