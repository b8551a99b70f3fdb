package com.fentenix.ui.util;

import android.content.Context;

import com.fentenix.fastpay.util.ResourceUtil;

/**
 * Looks the SDK's resources up by name in the host app's package (layouts, ids and strings as ResourceUtil does).
 */
public final class ResUtil extends ResourceUtil {

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getDimenId(Context context, String name) {
		return get(context, name, "dimen");
	}
}
