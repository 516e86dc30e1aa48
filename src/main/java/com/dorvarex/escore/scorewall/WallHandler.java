/*
 * Receives the loaders' results on the main thread. Message 4 refreshes the adapter, and once
 * pageNo reaches the page count of the current tab it sets finished and removes the footer.
 * Messages 5 and 6 hide the list and show the bundled message, or the load-error text. Every
 * message clears loading.
 */
package com.dorvarex.escore.scorewall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dorvarex.escore.sdk.widget.TextConstants;

/** 4: 数据已加载; 5: 加载失败; 6: 提示信息 */
class WallHandler extends Handler {

	private final ShowWallActivity activity;

	WallHandler(ShowWallActivity activity) {
		// The main looper makes sends from worker threads run here on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		WallLayout layout = activity.listLayout;
		if (msg.what == 4) {
			activity.updateAdapter();
			int pages = ShowWallActivity.tabMode == 0 ? ShowWallActivity.pageCount : ShowWallActivity.signPageCount;
			// For example, pageNo 2 with a page count of 2 gives finished true.
			ShowWallActivity.finished = ShowWallActivity.pageNo >= pages;
			if (ShowWallActivity.finished) {
				layout.listView.removeFooterView(activity.footerView);
			}
		} else if (msg.what == 5 || msg.what == 6) {
			layout.listView.setVisibility(View.GONE);
			layout.statusView.setVisibility(View.VISIBLE);
			layout.statusView.setText(msg.getData().getString("message", TextConstants.loadErrorMessage));
		}
		ShowWallActivity.loading = false;
	}
}
