/*
 * Stateless eager singleton that hex-encodes an MD5 digest. Example: the 16 digest bytes give 32
 * characters, and a byte of -1 becomes ff through b & 0xff.
 */
package com.zenbevio.pay.sdk.util;

import java.security.MessageDigest;

public final class HashEncoder
{

    private static final HashEncoder instance = new HashEncoder();

    public static HashEncoder getInstance()
    {
	return instance;
    }

    // machine_id: MD5 of the bytes, in lower-case hex
    public String hash(byte[] data) throws Exception
    {
	StringBuilder sb = new StringBuilder();
	for (byte b : MessageDigest.getInstance("MD5").digest(data))
	{
	    sb.append(String.format("%02x", b & 0xff));
	}
	return sb.toString();
    }
}
