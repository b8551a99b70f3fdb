/*
 * Maps a Volley error to a user message. NoConnectionError gives no_internet, a timeout or server
 * error gives generic_server_down, and anything else, including null, gives generic_error. The
 * string is looked up by name in the app package, and a missing name makes getString throw
 * Resources.NotFoundException.
 */
package cn.caldetra.request;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

/**
 * 把 Volley 的错误变成给用户看的提示
 */
public class VolleyErrorHelper {

	public static String getMessage(Object error, Context context) {
		String name = "generic_error";
		if (error instanceof NoConnectionError) {
			name = "no_internet";
		} else if (error instanceof TimeoutError || error instanceof ServerError) {
			name = "generic_server_down";
		}
		return context.getResources().getString(
				context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
