/*
 * Checks whether a package is installed; any lookup failure, such as an unknown name, gives false.
 */
package com.dorvarex.escore.sdk.util;

import android.content.Context;

public class PackageUtil {

	public static boolean isInstalled(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
