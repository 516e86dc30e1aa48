/*
 * Starts the next page when the last row comes into view. It sets loading itself before calling
 * startRefresh, so later scroll callbacks do nothing until WallHandler clears the flag. Once
 * finished is set it stops.
 */
package com.dorvarex.escore.scorewall;

import android.widget.AbsListView;

/** 滚动到列表底部时加载下一页 */
class WallScrollListener implements AbsListView.OnScrollListener {

	private final ShowWallActivity activity;

	WallScrollListener(ShowWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 keeps an empty list from triggering a load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !ShowWallActivity.loading && !ShowWallActivity.finished) {
			ShowWallActivity.loading = true;
			activity.startRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
