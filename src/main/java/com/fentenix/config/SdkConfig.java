/*
 * Adds getChannel, whose result is whatever the inherited static readAcid returns for the context.
 */
package com.fentenix.config;

import android.content.Context;

/** The SDK's build settings (com.fentenix.acid.SdkConfig): the channel is the acid. */
public class SdkConfig extends com.fentenix.acid.SdkConfig {

	public static String getChannel(Context context) {
		return readAcid(context);
	}
}
