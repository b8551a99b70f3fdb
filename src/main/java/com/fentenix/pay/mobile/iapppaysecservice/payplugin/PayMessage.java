/*
 * A plain mutable holder carried as the message object, filled by ResponseErrorListener.result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

/**
 * A channel's result for PayHandler (message 9999): isPaying asks the server for the final
 * result; tradeId is the server's trade (transId: the merchant's, orderId: the order's).
 */
public final class PayMessage {
	public boolean isPaying, isBalance;
	public int payType, resultCode;
	public String tradeId, transId, orderId;
}
