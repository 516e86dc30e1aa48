/*
 * Builds one list row entirely in code, 72dp high: a 64dp icon box on the left, a text column in
 * the middle and a 70dp score box on the right. The public views are created empty so code outside
 * can fill them with the icon, title, texts, score and coin count; the private containers only
 * hold layout. The dark background matches the list footer, and the accent color is shared by the
 * left bar and the score texts.
 */
package com.dorvarex.escore.scorewall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvarex.escore.sdk.util.AssetUtil;
import com.dorvarex.escore.sdk.util.DeviceUtil;

public class WallItemView extends LinearLayout {

	public LinearLayout rowLayout;
	private LinearLayout iconBox;
	public ImageView iconView;
	public TextView titleText;

	public TextView descText;
	public TextView summaryText;
	public TextView scoreText;

	public TextView coinLabel;
	public TextView coinCountText;
	public ImageView downloadIcon;
	private LinearLayout titleBox;

	private LinearLayout scoreBox;
	public LinearLayout scoreColumn;
	public LinearLayout coinRow;

	/**
	 * Builds the full child hierarchy during construction, so every public field is non-null once
	 * the constructor returns.
	 */
	public WallItemView(Context context) {
		super(context);
		createView(context);
	}

	private void createView(Context context) {

		// Row height is fixed at 72dp, converted to pixels for the current screen density.
		rowLayout = new LinearLayout(context);
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DeviceUtil.dipToPx(context, 72)));
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setBackgroundColor(Color.rgb(77, 89, 103));

		// A 5dp strip in the accent color forms the row's left edge, ahead of the icon in the same
		// box.
		LinearLayout accentBar = new LinearLayout(context);
		accentBar.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dipToPx(context,5), LayoutParams.FILL_PARENT));
		accentBar.setBackgroundColor(Color.rgb(59, 228, 189));

		iconView = new ImageView(context); 
		// 48dp square icon with 7dp above and below, which uses 62dp of the 72dp row height.
		LinearLayout.LayoutParams squreParams = new LinearLayout.LayoutParams(
				DeviceUtil.dipToPx(context, 48), DeviceUtil.dipToPx(context, 48));
		
		squreParams.topMargin=DeviceUtil.dipToPx(context, 7);
		squreParams.leftMargin=DeviceUtil.dipToPx(context, 12);
		squreParams.bottomMargin=DeviceUtil.dipToPx(context, 7);
		iconView.setLayoutParams(squreParams);

		iconBox = new LinearLayout(context);
		iconBox.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 64), 
				LayoutParams.FILL_PARENT));
		// Centered gravity keeps the bar and icon vertically centered in the full-height box.
		iconBox.setGravity(Gravity.CENTER); 
		iconBox.addView(accentBar);
		iconBox.addView(iconView);

		// Index 0 makes the icon box the first child; the text column and score box are appended
		// after it.
		rowLayout.addView(iconBox, 0); 

		 
		// titlebar
		titleText = new TextView(context);
		
		RelativeLayout.LayoutParams tvParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	tvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	tvParams.leftMargin=DeviceUtil.dipToPx(context, 12);
    	tvParams.rightMargin=DeviceUtil.dipToPx(context, 10);
		titleText.setLayoutParams(tvParams);
		titleText.setTextColor(Color.WHITE);  
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		titleText.getPaint().setFakeBoldText(true);
		// A single line with MARQUEE ellipsizing and a repeat limit of -1 scrolls a long title
		// without end, but only while the view is selected.
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleText.setMarqueeRepeatLimit(-1);
		// Id 1001 is the anchor that descParams names in its BELOW rule.
		titleText.setId(1001);

		descText = new TextView(context);
    	RelativeLayout.LayoutParams descParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	descParams.addRule(RelativeLayout.BELOW, 1001);
    	descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	descParams.topMargin=DeviceUtil.dipToPx(context, 0);
    	descParams.leftMargin=DeviceUtil.dipToPx(context, 12);
    	descParams.rightMargin=DeviceUtil.dipToPx(context, 10);
		descText.setLayoutParams(descParams);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		descText.setEllipsize(TextUtils.TruncateAt.END);
		descText.setId(1002);
		descText.setTextColor(Color.rgb(168, 173, 179));
		
		// Summary text is smaller than the title and description (11dp against 13dp), and it sits
		// between them because a vertical LinearLayout orders children by the addView calls below.
		summaryText = new TextView(context);
    	LinearLayout.LayoutParams summaryParams=new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	summaryParams.rightMargin=DeviceUtil.dipToPx(context, 10);
		summaryText.setLayoutParams(summaryParams);
		summaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		summaryText.setEllipsize(TextUtils.TruncateAt.END);
		summaryText.setId(1004);
		summaryText.setTextColor(Color.rgb(168, 173, 179));
		
		titleBox = new LinearLayout(context);
		// Weight 1 gives the text column whatever width the fixed 64dp icon box and 70dp score box
		// leave; on a 360dp row that is about 226dp, less its 12dp left margin.
		LinearLayout.LayoutParams titleBoxParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1);
		titleBoxParams.leftMargin=DeviceUtil.dipToPx(context, 12);
		titleBoxParams.topMargin=DeviceUtil.dipToPx(context, 2);
		 titleBox.setOrientation(LinearLayout.VERTICAL);
		
		titleBox.setLayoutParams(titleBoxParams);
		titleBox.addView(titleText);
		titleBox.addView(summaryText);
		titleBox.addView(descText);
		titleBox.setOrientation(LinearLayout.VERTICAL);
		// Appending at getChildCount() places the text column right after the icon box.
		rowLayout.addView(titleBox, rowLayout.getChildCount());
		
		
		//score
	LinearLayout.LayoutParams	line_params = new LinearLayout.LayoutParams(
				DeviceUtil.dipToPx(context, 2),  DeviceUtil.dipToPx(context, 60));
		// A 2dp by 60dp image loaded from line_h.jpg acts as a vertical divider in front of the
		// score column.
		ImageView img = new ImageView(context);
		
		img.setLayoutParams(line_params);
		img.setBackgroundDrawable(AssetUtil.loadDrawable("line_h.jpg", context));
		
		// 58dp column holding the score, the coin label and the coin row, centered in both
		// directions.
		scoreColumn = new LinearLayout(context);
		LinearLayout.LayoutParams scoreBoxParams=new LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 58), 
				LayoutParams.FILL_PARENT);
		scoreColumn.setLayoutParams(scoreBoxParams);
		scoreColumn.setGravity(Gravity.CENTER); 
		scoreColumn.setOrientation(LinearLayout.VERTICAL);
		
		
		scoreText = new TextView(context);
		
		scoreText.setTextColor(Color.rgb(59, 228, 189));
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		scoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The bold typeface and fake bold on the paint together make the score text heavier.
		scoreText.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams scorePrams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		scoreText.setLayoutParams(scorePrams); 
		
		coinLabel = new TextView(context);
		coinLabel.setTextColor(Color.rgb(59, 228, 189)); 
		coinLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		coinLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		coinLabel.getPaint().setFakeBoldText(true);
		LinearLayout.LayoutParams coinPrams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		coinPrams.topMargin=DeviceUtil.dipToPx(context, 5);
		coinLabel.setLayoutParams(coinPrams); 
		coinLabel.setText("金币");
		
		// Spans the column width and centers the coin count with the 10dp download icon beside it.
		coinRow = new LinearLayout(context);
		LinearLayout.LayoutParams coinRowParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		coinRowParams.topMargin=DeviceUtil.dipToPx(context, 5);
		coinRow.setLayoutParams(coinRowParams);
		coinRow.setGravity(Gravity.CENTER_HORIZONTAL);
		
		coinCountText= new TextView(context);
		LinearLayout.LayoutParams coinCountParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		coinCountText.setLayoutParams(coinCountParams);
		coinCountText.setTextColor(Color.WHITE);
		coinCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
		
		
		downloadIcon=new ImageView(context);
		
		LinearLayout.LayoutParams downloadIconParams=new LinearLayout.LayoutParams(
				DeviceUtil.dipToPx(context, 10), DeviceUtil.dipToPx(context, 10));
		downloadIconParams.leftMargin=DeviceUtil.dipToPx(context, 2);
		
		downloadIcon.setLayoutParams(downloadIconParams);
		
		downloadIcon.setBackgroundDrawable(AssetUtil.loadDrawable("download01.png", context));
		coinRow.addView(coinCountText);
		coinRow.addView(downloadIcon);
		
		// 70dp box for the 2dp divider and the 58dp column; that leaves 10dp spare, which its
		// centered gravity splits on both sides.
		scoreBox = new LinearLayout(context);
		
		LinearLayout.LayoutParams scoreBoxLayoutParams=new LinearLayout.LayoutParams(DeviceUtil.dipToPx(context, 70), 
				LayoutParams.FILL_PARENT);
		scoreBox.setLayoutParams(scoreBoxLayoutParams);
		scoreBox.setGravity(Gravity.CENTER); 
		scoreColumn.addView(scoreText);
		scoreColumn.addView(coinLabel);
		scoreColumn.addView(coinRow);
		scoreBox.addView(img);
		scoreBox.addView(scoreColumn);
		
		rowLayout.addView(scoreBox, rowLayout.getChildCount()); 
		
		// Only rowLayout is added to this view directly; every other view sits inside it.
		addView(rowLayout);
	}

}
