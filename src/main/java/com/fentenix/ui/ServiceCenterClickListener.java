/*
 * Click handler that calls back() on whatever PayContentView is on top; the stored
 * ServiceCenterView is never consulted.
 */
package com.fentenix.ui;

import android.view.View;

final class ServiceCenterClickListener implements View.OnClickListener {
    final ServiceCenterView view;

    ServiceCenterClickListener(ServiceCenterView outerClass) {
        view = outerClass;
    }

    @Override
    public final void onClick(View v) {
        PayContentView.showTop().back();
    }
}
