/*
 * A plain holder whose toString prints both values; for example, id 7 with amount 100 prints
 * "PayAccount:7 Amount:100".
 */
package com.fentenix.pay.mobile.protocol.bean;

import java.io.Serializable;

/** A pay channel of the pricing answer as the wallet sees it: its id and amount (id 7: the balance). */
public final class PayChannel implements Serializable {
	public int accountId;
	public int amount;

	@Override
	public String toString() {
		return "PayAccount:" + accountId + " Amount:" + amount;
	}
}
