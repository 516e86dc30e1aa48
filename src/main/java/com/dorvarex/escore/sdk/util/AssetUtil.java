/*
 * Loads a drawable from the app's assets by name, logging and returning null on any failure.
 */
package com.dorvarex.escore.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AssetUtil {

	/** 从assets读取图片, 失败时返回null */
	public static Drawable loadDrawable(String name, Context context) {
		// try-with-resources closes the asset stream on both success and failure.
		try (InputStream in = context.getAssets().open(name)) {
			return Drawable.createFromStream(in, name);
		} catch (Exception e) {
			LogUtil.log("[ERR]", "loadDrawable " + name + ": " + e);
			return null;
		}
	}
}
