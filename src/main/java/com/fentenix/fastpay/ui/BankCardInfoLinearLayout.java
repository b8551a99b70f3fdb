/*
 * Inflates a bank card summary layout into itself and fills three TextViews, all found by resource
 * name.
 */
package com.fentenix.fastpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 银行卡信息：银行名称、卡类型、卡号掩码
 */
public class BankCardInfoLinearLayout extends LinearLayout {

    public BankCardInfoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resources are looked up by name at run time, so the layout and the ids must exist in the
        // host app's package.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "fentenix_oneclickpay_bank_info"), this);
    }

    public void setCardInfo(String bankName, String cardType, String cardNo) {
        setText("bank_name", bankName);
        setText("card_type_name", cardType);
        setText("card_number", cardNo);
    }

    /**
     * An id that is not found resolves to 0, findViewById returns null, and setText then throws
     * NullPointerException.
     */
    private void setText(String id, String text) {
        ((TextView) findViewById(ResourceUtil.getId(getContext(), id))).setText(text);
    }
}
