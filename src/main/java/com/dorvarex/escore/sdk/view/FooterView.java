/*
 * The footer row of the wall list: a fixed loading label centered with 12 dip of padding on each
 * side, removed by WallHandler after the last page.
 */
package com.dorvarex.escore.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.escore.sdk.util.DeviceUtil;

/** 列表底部的"加载中"提示 */
public class FooterView extends LinearLayout {

	public TextView label;

	public FooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = DeviceUtil.dipToPx(context, 12);
		setPadding(padding, padding, padding, padding);
		label = new TextView(context);
		label.setText("正在加载...");
		addView(label);
	}
}
