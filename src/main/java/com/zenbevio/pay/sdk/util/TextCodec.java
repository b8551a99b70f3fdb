/*
 * decode ignores its text and always returns an empty byte array.
 */
package com.zenbevio.pay.sdk.util;

public final class TextCodec
{

    // the decoder of the hidden strings is left out: they stay hidden, a blank one decodes to a blank
    public static byte[] decode(String text)
    {
	return new byte[0];
    }
}
