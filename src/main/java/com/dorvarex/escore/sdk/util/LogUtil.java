/*
 * Logs every message at error level through android.util.Log, with or without a throwable.
 */
package com.dorvarex.escore.sdk.util;

import android.util.Log;

public class LogUtil {

	public static void log(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
