/*
 * Score-update callback that fetches the current page into the activity's secondaryAds using the
 * stored signInFlag. When ads come back it posts message 4 with that flag under "isSignIn"; on
 * failure it posts message 5.
 */
package com.dorvarex.escore.scorewall;

import android.os.Bundle;
import android.os.Message;

import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

class ScoreUpdateRefresher implements UpdateScordNotifier {
final SignWallLoader owner;

private final int signInFlag;

ScoreUpdateRefresher(SignWallLoader owner,int signInFlag) {
this.owner = owner;
this.signInFlag=signInFlag;
}

@Override
public void updateScoreSuccess(int code,int myCoin,int coinNum,String desc) {
	owner.activity.secondaryAds = owner.activity.fetchAds(ShowWallActivity.instance, ShowWallActivity.pageNo, 0, 1,signInFlag);
	if(owner.activity.secondaryAds!=null&& owner.activity.secondaryAds.size()>0 ){

		// The flag travels in the message data, which the plain sendEmptyMessage in
		// InitScoreListener does not carry.
		Message msg=Message.obtain();
		msg.what=4;
			Bundle b=new Bundle();
			b.putInt("isSignIn", signInFlag);
			msg.setData(b);
		
		ShowWallActivity.instance.handler.sendMessage(msg);
	}
	
}

@Override
public void updateScoreFailed(int code,int jifenYuE, String message) {
	
	ShowWallActivity.instance.handler.sendEmptyMessage(5);
}
}
