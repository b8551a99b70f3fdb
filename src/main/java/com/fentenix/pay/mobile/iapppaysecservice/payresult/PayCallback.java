/*
 * A single callback with an untyped response, which implementers cast to the kind they expect.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payresult;

/** A pay request's answer (the response object of its kind). */
public interface PayCallback {
	void onResult(Object response);
}
