package cn.caldetra.util;

/**
 * 日志：消息可以为 null
 */
public class Log {

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into "null", because android.util.Log rejects a null
		// message.
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
