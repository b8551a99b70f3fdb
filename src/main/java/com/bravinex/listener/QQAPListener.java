/*
 * Implements the QQ SDK UI callback with empty bodies, so completion, errors and cancellation are
 * all ignored.
 */
package com.bravinex.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAPListener implements IUiListener {
    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
