/*
 * Background task that loads the first main-wall page. With a device uuid it calls fetchAds
 * directly and posts message 4 when ads arrived. Without one it initializes the SDK and leaves the
 * fetch to InitScoreListener, posting message 5 if initialization throws.
 */
package com.dorvarex.escore.scorewall;

import com.dorvarex.escore.sdk.YjfSDK;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.util.LogUtil;

class WallDataLoader implements Runnable {

 final ShowWallActivity activity;
    private final int mode;

 WallDataLoader(ShowWallActivity activity,int mode) {
     this.activity = activity;
     this.mode=mode;
 }

@Override
public void run() {
	try {
		
		if (DeviceUtil.getUuid(activity) != null
				&& !DeviceUtil.getUuid(activity).equals("")) {
			
			activity.mainAds=activity.fetchAds(ShowWallActivity.instance, ShowWallActivity.pageNo, 0, 1,mode);
	
			if (activity.mainAds != null
					&& activity.mainAds.size() > 0) {
				ShowWallActivity.instance.handler.sendEmptyMessage(4);
			}
		} else {
			//没有uuid时先初始化SDK
			try{
			YjfSDK.getInstance(activity, new InitScoreListener(this,mode)).initInstance("","","","");			
			
			}catch(Exception e){ 
				ShowWallActivity.instance.handler.sendEmptyMessage(5);
			}
			
			}
		
		
	} catch (Exception e) {
		// Any other failure is only logged, so no message reaches the handler.
		LogUtil.log("[ERR]", "initWallData: "+e, e);
	}
}


}
