/*
 * A download task entry that holds the offer's WallInfo.
 */
package com.dorvarex.escore.sdk.task;

import com.dorvarex.escore.sdk.widget.WallInfo;

public class DownloadTask {

	public WallInfo info;
}
