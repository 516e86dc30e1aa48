/*
 * Keeps the uuid and sid issued by the server in a private SharedPreferences file, where an id
 * that was never saved reads as null. Also checks connectivity and converts dip to pixels.
 */
package com.dorvarex.escore.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {

	private static final String PREFS = "escore_device";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getUuid(Context context) {
		return prefs(context).getString("uuid", null);
	}

	public static String getSid(Context context) {
		return prefs(context).getString("sid", null);
	}

	/** SDK初始化后保存服务端分配的uuid和sid */
	public static void saveIds(Context context, String uuid, String sid) {
		// commit writes both values together and blocks until they are stored.
		prefs(context).edit().putString("uuid", uuid).putString("sid", sid).commit();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dipToPx(Context context, int dip) {
		// Adding 0.5 before truncation rounds to nearest: 12 dip at density 2.625 is 31.5, plus
		// 0.5 is 32.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
