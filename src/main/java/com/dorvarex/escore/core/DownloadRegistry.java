/*
 * A static, process-wide table of download tasks, keyed by ad id.
 */
package com.dorvarex.escore.core;

import java.util.Hashtable;

public class DownloadRegistry {

	/** 广告id -> DownloadTask */
	public static Hashtable tasks;
}
