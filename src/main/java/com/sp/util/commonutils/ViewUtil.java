/*
 * Resolves resource ids by name at run time, in the package of the context passed in, so no R
 * constants are compiled in.
 */
package com.sp.util.commonutils;

import android.content.Context;

/**
 * Finds the app's resources by name, so the library works inside any host package.
 */
public class ViewUtil {

	/** The id of the resource name of type defType (id, layout, drawable, anim, color, string), or 0. */
	public static int getId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}
}
