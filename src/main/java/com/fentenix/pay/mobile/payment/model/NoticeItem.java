/*
 * PricingMessageResponse fills one from each Notices entry's Title and Content; both fields start
 * empty rather than null.
 */
package com.fentenix.pay.mobile.payment.model;

import java.io.Serializable;

/** A notice shown on the pay hub. */
public final class NoticeItem implements Serializable {
	public String title = "", content = "";

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
