package com.fentenix.fastpay.message.response;

/** The protocol.response class that the pay form reads from its Intent, under the name the handlers build. */
public final class GetItemsMessageResponse extends com.fentenix.fastpay.protocol.response.GetItemsMessageResponse {
}
