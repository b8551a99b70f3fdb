/*
 * Fills a ServiceCenterView's FAQ list from a help-info response. On code 0 it appends the
 * returned items to the view's list, builds a fresh FaqAdapter bound to that view, installs it on
 * the list and notifies it. Any other code is only logged.
 */
package com.fentenix.ui;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ProgressDialogCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.HelpInfoResponse;

final class ServiceCenterLoadTask extends ProgressDialogCallback {
    final ServiceCenterView view;

    ServiceCenterLoadTask(ServiceCenterView outerClass) {
        view = outerClass;
    }

    @Override
    public final void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public final void onResponse(BaseResponse response) {
        super.onResponse(response);
        Logger.log("onPostExeute...");
        // Success relies on the response being a HelpInfoResponse. Items are appended rather than
        // replaced, so a second load adds to any entries already there.
        if (response.getRetCode() == 0) {
            HelpInfoResponse helpInfoResponse = (HelpInfoResponse) response;
            view.faqItems.addAll(helpInfoResponse.helpItems);
            StringBuilder sb = new StringBuilder("size:");
            sb.append(view.faqItems.size());
            Logger.log(sb.toString());
            view.faqAdapter = view.new FaqAdapter();
            view.faqList.setAdapter(view.faqAdapter);
            view.faqAdapter.notifyDataSetChanged();
        } else {
            StringBuilder sb = new StringBuilder("fail:");
            sb.append(response.getRetCode());
            Logger.log(sb.toString());
        }
    }
}
