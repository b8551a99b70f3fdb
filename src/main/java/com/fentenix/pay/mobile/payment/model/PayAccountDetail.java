/*
 * A plain serializable holder whose public fields start null, type included, because it is a boxed
 * Integer.
 */
package com.fentenix.pay.mobile.payment.model;

import java.io.Serializable;

/** A bank card bound for fast pay: "bindId,detailId,cardNo,label[,type]". */
public final class PayAccountDetail implements Serializable {
	public String bindId, detailId, cardTail, label;
	public Integer type;
}
