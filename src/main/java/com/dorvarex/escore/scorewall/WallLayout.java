/*
 * Builds the wall's root view: a vertical layout holding a full-size ListView and a full-size,
 * centered status TextView. The status view starts hidden. WallHandler hides the list and shows
 * the status view when a message replaces the list.
 */
package com.dorvarex.escore.scorewall;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** 广告墙: 应用列表和提示信息 */
class WallLayout extends LinearLayout {

	final ListView listView;
	final TextView statusView;

	WallLayout(ShowWallActivity activity) {
		super(activity);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(77, 89, 103));

		listView = new ListView(activity);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(listView);

		statusView = new TextView(activity);
		statusView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		statusView.setGravity(Gravity.CENTER);
		statusView.setTextColor(Color.WHITE);
		// GONE rather than INVISIBLE, so the hidden status view takes no layout space next to the
		// list.
		statusView.setVisibility(View.GONE);
		addView(statusView);
	}
}
