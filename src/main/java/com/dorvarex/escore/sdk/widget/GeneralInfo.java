/*
 * Display fields for one wall row; WallAdapter maps the wall_ fields, score and scoreUnit onto the
 * row's views.
 */
package com.dorvarex.escore.sdk.widget;

public class GeneralInfo {

	public String wall_icon_Url;
	public String wall_left_first;
	public String wall_left_second;
	public String wall_left_third;
	public String wall_right;
	public String wall_desc;
	public int score;
	public String scoreUnit;
}
