/*
 * Caches downloaded icons in a single process-wide instance. get is a plain lookup. load downloads
 * and decodes on the caller's thread and caches only successful results. release empties the
 * cache.
 */
package com.dorvarex.escore.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 应用列表icon的缓存 */
public enum ResourceManager {
	INSTANCE;

	/**
	 * ConcurrentHashMap, because load writes from background threads while get reads on the UI
	 * thread; it rejects null keys, which get guards against.
	 */
	private final Map<String, Drawable> icons = new ConcurrentHashMap<String, Drawable>();

	public Drawable get(String url) {
		return url == null ? null : icons.get(url);
	}

	/** 下载icon并缓存, 在后台线程调用; 失败时返回null */
	public Drawable load(Context context, String url) {
		byte[] buf = HttpUtil.request(context, url, null);
		// Bytes that fail to decode give a null bitmap and nothing is cached, so a later load
		// retries.
		Bitmap bitmap = buf == null ? null : BitmapFactory.decodeByteArray(buf, 0, buf.length);
		if (bitmap == null) {
			return null;
		}
		Drawable icon = new BitmapDrawable(context.getResources(), bitmap);
		icons.put(url, icon);
		return icon;
	}

	public void release() {
		icons.clear();
	}
}
