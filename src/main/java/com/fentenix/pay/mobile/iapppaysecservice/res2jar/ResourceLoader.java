/*
 * init must run first: it keeps the application context, and until then every lookup returns "". A
 * lookup resolves the name to a string resource id in the app's own package at each call. load and
 * getFormattedString are aliases.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

/**
 * The pay plug-in's own texts (res/values/fentenix_pay.xml), found by name; a text with format
 * arguments is formatted with them.
 */
public final class ResourceLoader {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void load(Context ctx) {
		init(ctx);
	}

	/** "" for a name that no text has. */
	public static String getString(String key, Object... args) {
		if (context == null)
			return "";
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		if (id == 0)
			return "";
		String text = context.getString(id);
		// Without arguments the text is returned as it is, so a literal % in it is never read as a
		// format.
		return args == null || args.length == 0 ? text : String.format(text, args);
	}

	public static String getFormattedString(String key, Object... args) {
		return getString(key, args);
	}
}
