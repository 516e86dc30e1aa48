/*
 * Static wall state shared across the process, read and written elsewhere.
 */
package com.dorvarex.escore.sdk;

public class WallState {

	/** 当前广告tab: 0 普通列表, 其他为签到列表 */
	public static int isSign = 0;

	/** 签到状态码 */
	public static int signStatus = 0;
}
