/*
 * Holds one static, mutable screen-type setting shared across the SDK, defaulting to 0.
 */
package com.fentenix.mpay.ifmgr;

/** The SDK's settings from the game: the screen type given to PayProxy.init (0 landscape). */
public final class SDKApi {
	public static int mScreenType = 0;
}
