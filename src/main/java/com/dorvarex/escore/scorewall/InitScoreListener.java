/*
 * Callback used when the SDK has to be initialized first: on success it fetches the first
 * main-wall page into the activity's mainAds and posts message 4 if any ads came back, and on
 * failure it posts message 5.
 */
package com.dorvarex.escore.scorewall;

import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

class InitScoreListener implements UpdateScordNotifier {

 final WallDataLoader loader;
    private final int mode;
 

 InitScoreListener(WallDataLoader loader,int mode) {
     this.loader = loader;
     this.mode=mode;
 }

	@Override
	public void updateScoreSuccess(int code, int score, int coinNum, String desc) {

		// The callback's own score arguments are ignored, and only the stored mode reaches the
		// fetch.
		loader.activity.mainAds = loader.activity.fetchAds(ShowWallActivity.instance, ShowWallActivity.pageNo,
				0, 1, mode);

		if (loader.activity.mainAds != null && loader.activity.mainAds.size() > 0 ) {
			ShowWallActivity.instance.handler.sendEmptyMessage(4);
			
		}

	}

	@Override
	public void updateScoreFailed(int code, int score, String message) {
		
		ShowWallActivity.instance.handler.sendEmptyMessage(5);
	}
}
