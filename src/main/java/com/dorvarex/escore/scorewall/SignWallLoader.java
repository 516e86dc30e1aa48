/*
 * Starts loading the wall and hands one ScoreUpdateRefresher to whichever path runs. With a stored
 * uuid it calls the refresher's success callback directly. Otherwise YjfSDK registers the device
 * and reports to the same refresher, on this thread.
 */
package com.dorvarex.escore.scorewall;

import com.dorvarex.escore.sdk.YjfSDK;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.util.LogUtil;

/** 签到列表的加载, 没有uuid时先初始化SDK */
class SignWallLoader implements Runnable {

	final ShowWallActivity activity;
	private final int mode;

	SignWallLoader(ShowWallActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		ScoreUpdateRefresher refresher = new ScoreUpdateRefresher(this, mode);
		try {
			String uuid = DeviceUtil.getUuid(activity);
			// An empty uuid, such as saveIds with blank values leaves, counts as unregistered.
			if (uuid != null && !uuid.equals("")) {
				refresher.updateScoreSuccess(0, 0, 0, "");
			} else {
				YjfSDK.getInstance(activity, refresher).initInstance("", "", "", "");
			}
		} catch (Exception e) {
			// Any exception posts message 5, which WallHandler shows as the default load-error
			// text because the message carries no data.
			LogUtil.log("[ERR]", "initSignWall: " + e, e);
			if (ShowWallActivity.instance != null) {
				ShowWallActivity.instance.handler.sendEmptyMessage(5);
			}
		}
	}
}
