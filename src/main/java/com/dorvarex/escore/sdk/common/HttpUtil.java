/*
 * Makes one blocking HTTP request, used both for device registration and for icon downloads. Any
 * non-200 status, exception or timeout gives null, so callers need only a null check.
 */
package com.dorvarex.escore.sdk.common;

import android.content.Context;

import com.dorvarex.escore.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

	/**
	 * POST params (GET when params is null) to url; the body of a 200 answer, else null.
	 */
	public static byte[] request(Context context, String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A dead server ends in null after these timeouts instead of holding the worker thread
			// indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (params != null) {
				// Enabling output makes HttpURLConnection send a POST; with null params the
				// request stays a GET.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// read blocks until data arrives or returns -1 at the end of the stream, which
				// stops the loop.
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				return body.toByteArray();
			}
		} catch (Exception e) {
			LogUtil.log("[ERR]", "request " + url + ": " + e);
			return null;
		} finally {
			// conn stays null if the URL cannot be parsed; the early returns above still pass
			// through here and disconnect.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
