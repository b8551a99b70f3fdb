/*
 * Shows a dialog with a numeric password field limited to three digits. On confirm it copies the
 * entry into the bound TextView and passes it to the callback, if one is set. bindTextView must be
 * called before the user confirms, because the click handler writes to textView without a null
 * check; setCallback is optional.
 */
package com.fentenix.fastpay.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 卡背面后三位（CVV2）输入框：在对话框中输入，回填到绑定的TextView
 */
public class CardEndDim {

    public interface Callback {
        void onInput(String text);
    }

    private final Context context;
    private final String hint;
    private TextView textView;
    private Callback callback;

    public CardEndDim(Context context, String hint) {
        this.context = context;
        this.hint = hint;
    }

    public void bindTextView(TextView textView) {
        this.textView = textView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        final EditText input = new EditText(context);
        // The id is looked up by name; a missing resource yields 0, which leaves the field without
        // a usable id.
        input.setId(ResourceUtil.getId(context, "card_end_dim_input"));
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter caps typed or pasted input at three characters, but shorter entries,
        // including an empty one, are still accepted on confirm.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        new AlertDialog.Builder(context).setTitle(hint).setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        textView.setText(text);
                        // The callback is optional, so the TextView is always updated even when no
                        // callback was set.
                        if (callback != null) {
                            callback.onInput(text);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
