/*
 * Backs the wall's ListView with a list of WallInfo, filling one WallItemView per item from its
 * GeneralInfo. Items whose state is 3 show a fixed installed label and hide the download icon.
 * Icons come from the ResourceManager cache first. On a miss they are downloaded on a background
 * thread and applied on the UI thread, only if the row still wants that URL.
 */
package com.dorvarex.escore.scorewall;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvarex.escore.sdk.common.ResourceManager;
import com.dorvarex.escore.sdk.widget.GeneralInfo;
import com.dorvarex.escore.sdk.widget.WallInfo;

import java.util.ArrayList;
import java.util.List;

class WallAdapter extends BaseAdapter {

	private final ShowWallActivity activity;
	/**
	 * Never null, because setData replaces null with an empty list, so getCount can always call
	 * size.
	 */
	private List data = new ArrayList();
	private View.OnClickListener listener;

	WallAdapter(ShowWallActivity activity) {
		this.activity = activity;
	}

	void setData(List data) {
		this.data = data == null ? new ArrayList() : data;
	}

	List getData() {
		return data;
	}

	void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; the cast relies on every row of this list
		// coming from this adapter.
		WallItemView row = convertView != null ? (WallItemView) convertView : new WallItemView(activity);
		WallInfo info = (WallInfo) data.get(position);
		GeneralInfo general = info.generalInfo;
		row.titleText.setText(general.wall_left_first);
		row.summaryText.setText(general.wall_left_second);
		row.descText.setText(general.wall_left_third);
		row.scoreText.setText(String.valueOf(general.score));
		row.coinLabel.setText(general.scoreUnit);
		// State 3 means installed; any other state shows the offer's own right-hand text and the
		// download icon.
		boolean installed = info.state == 3;
		row.coinCountText.setText(installed ? "已安装" : general.wall_right);
		row.downloadIcon.setVisibility(installed ? View.GONE : View.VISIBLE);
		row.setOnClickListener(listener);
		showIcon(row.iconView, general.wall_icon_Url);
		return row;
	}

	/** icon不在缓存中时在后台线程下载 */
	private void showIcon(final ImageView view, final String url) {
		// The tag records which URL the view wants now. A recycled row overwrites it, so a late
		// download for an earlier item fails the check below and is dropped.
		view.setTag(url);
		Drawable icon = ResourceManager.INSTANCE.get(url);
		// Set even when null, so a recycled row does not keep the previous item's icon while its
		// own loads.
		view.setImageDrawable(icon);
		// A null URL never starts a download.
		if (icon != null || url == null) {
			return;
		}
		new Thread(() -> {
			final Drawable loaded = ResourceManager.INSTANCE.load(activity, url);
			activity.runOnUiThread(() -> {
				if (loaded != null && url.equals(view.getTag())) {
					view.setImageDrawable(loaded);
				}
			});
		}).start();
	}
}
