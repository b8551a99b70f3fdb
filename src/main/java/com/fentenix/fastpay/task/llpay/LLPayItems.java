/*
 * Collects the named payment parameters for the LLPay flow from a list of name/value pairs into
 * plain public fields.
 */
package com.fentenix.fastpay.task.llpay;

import com.fentenix.fastpay.message.base.ParamSchema;

import java.util.ArrayList;

/**
 * Every field stays null unless a parameter with the matching name is present.
 */
public final class LLPayItems {
    public String cpId;
    public String userId;
    public String notifyUrl;
    public String agreeNo;
    public String signKey;
    public String signType;

    /**
     * 从参数列表中读取支付参数
     */
    public static LLPayItems fromList(ArrayList<ParamSchema> params) {

        LLPayItems llPayItems = new LLPayItems();

        // A null or empty list gives an object whose fields are all null rather than an exception.
        if (params == null || params.isEmpty()) {
            return llPayItems;
        }
        for (ParamSchema paramSchema : params) {
            // Names match exactly, case included, and unknown names are skipped. When a name
            // repeats, the later value wins: CPID=1 then CPID=2 leaves cpId "2".
            if ("CPID".equals(paramSchema.name)) {
                llPayItems.cpId = paramSchema.value;
            } else if ("UserID".equals(paramSchema.name)) {
                llPayItems.userId = paramSchema.value;
            } else if ("NotifyURL".equals(paramSchema.name)) {
                llPayItems.notifyUrl = paramSchema.value;
            } else if ("AgreeNo".equals(paramSchema.name)) {
                llPayItems.agreeNo = paramSchema.value;
            } else if ("SignKey".equals(paramSchema.name)) {
                llPayItems.signKey = paramSchema.value;
            } else if ("SignType".equals(paramSchema.name)) {
                llPayItems.signType = paramSchema.value;
            } else if ("AgreeNo".equals(paramSchema.name)) {
                llPayItems.agreeNo = paramSchema.value;
            }

        }

        return llPayItems;
    }

    @Override
    public final String toString() {
        return "LLPayItems [CPID=" + cpId + ", UserID=" + userId + ", NotifyURL=" + notifyUrl
                + ", AgreeNo=" + agreeNo + ", SignKey=" + signKey + ", SignType=" + signType;
    }

}
