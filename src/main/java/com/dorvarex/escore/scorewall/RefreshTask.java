/*
 * Fetches the page after ShowWallActivity.pageNo for the current tab and appends it to that tab's
 * list. On success it advances pageNo. On failure the lists are left as they are. Either way it
 * posts message 4 to end loading, but only while this activity is still the current instance.
 */
package com.dorvarex.escore.scorewall;

import java.util.ArrayList;
import java.util.List;

/** 加载下一页并加到已显示的列表之后 */
class RefreshTask implements Runnable {

	private final ShowWallActivity activity;

	RefreshTask(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int mode = ShowWallActivity.tabMode;
		List page = activity.fetchAds(activity, ShowWallActivity.pageNo + 1, 0, 1, mode);
		if (page != null) {
			// A new list is built and assigned, so the previous list object is never changed.
			List rows = new ArrayList(mode == 0 ? activity.mainAds : activity.secondaryAds);
			rows.addAll(page);
			if (mode == 0) {
				activity.mainAds = rows;
			} else {
				activity.secondaryAds = rows;
			}
			ShowWallActivity.pageNo++;
		}
		// 失败时也发消息, 结束loading; 列表已关闭时不发
		if (ShowWallActivity.instance == activity) {
			activity.handler.sendEmptyMessage(4);
		}
	}
}
