/*
 * Shared user-facing text; loadErrorMessage is the default shown for any failed load.
 */
package com.dorvarex.escore.sdk.widget;

public class TextConstants {

	public static final String loadErrorMessage = "加载失败, 请稍后重试!";
}
