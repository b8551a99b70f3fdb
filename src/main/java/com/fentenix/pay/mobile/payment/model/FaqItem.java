/*
 * HelpInfoResponse fills one per entry from its Question and Answer keys.
 */
package com.fentenix.pay.mobile.payment.model;

import java.io.Serializable;

/** A question of the service centre with its answer. */
public final class FaqItem implements Serializable {
	public String question, answer;
}
