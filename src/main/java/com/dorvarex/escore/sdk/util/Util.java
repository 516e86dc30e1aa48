/*
 * Decodes bytes as UTF-8 into a JSONObject; malformed text throws JSONException and a null array
 * throws NullPointerException.
 */
package com.dorvarex.escore.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Util {

	public static JSONObject Bytes2Json(byte[] buf) throws JSONException {
		return new JSONObject(new String(buf, StandardCharsets.UTF_8));
	}
}
