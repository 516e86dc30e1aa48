/*
 * The callback pair through which YjfSDK reports a registration result.
 */
package com.dorvarex.escore.sdk.widget;

public interface UpdateScordNotifier {

	void updateScoreSuccess(int code, int score, int coinNum, String desc);

	void updateScoreFailed(int code, int score, String message);
}
