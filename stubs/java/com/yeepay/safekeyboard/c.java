// Stand-in for the YeePay safe keyboard (com.yeepay.safekeyboard.c): a dialog with digit keys, a delete key and
// an OK key; OK hands the typed text and its length to the callback d.a(text, len).
package com.yeepay.safekeyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class c extends Dialog {
    private final StringBuilder typed = new StringBuilder();
    private final TextView shown;
    private d callback;

    public c(Context context, boolean hasInput) {
        super(context);
        setTitle("安全键盘");
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        shown = new TextView(context);
        keys.addView(shown);
        for (String key : "1 2 3 4 5 6 7 8 9 0 删除 确定".split(" ")) {
            Button b = new Button(context);
            b.setText(key);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    press(((Button) v).getText().toString());
                }
            });
            keys.addView(b);
        }
        setContentView(keys);
    }

    public void a(d callback) {
        this.callback = callback;
    }

    private void press(String key) {
        if (key.equals("确定")) {
            if (callback != null) callback.a(typed.toString(), typed.length());
            dismiss();
            return;
        }
        if (key.equals("删除")) {
            if (typed.length() > 0) typed.setLength(typed.length() - 1);
        } else {
            typed.append(key);
        }
        shown.setText("*".repeat(typed.length()));
    }
}
