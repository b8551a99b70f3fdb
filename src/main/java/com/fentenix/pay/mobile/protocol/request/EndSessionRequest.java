/*
 * Has no body fields of its own, only the header and any defaults.
 */
package com.fentenix.pay.mobile.protocol.request;

/** EndSession (2). */
public class EndSessionRequest extends BaseRequest {

	public EndSessionRequest() {
		super(2);
	}
}
