package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/** The pay result callback under the name the screens implement. */
public interface PayResultListener extends PayResultCallback {
}
