/*
 * Registers the device with the ad service and reports the result through an UpdateScordNotifier.
 * initInstance posts the four parameters and parses the JSON reply. On an ok status it stores uuid
 * and sid through DeviceUtil and then calls the success callback. A non-ok status, or any error on
 * the way, calls the failure callback and returns.
 */
package com.dorvarex.escore.sdk;

import android.content.Context;

import com.dorvarex.escore.sdk.common.HttpUtil;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.util.Util;
import com.dorvarex.escore.sdk.widget.TextConstants;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

import org.json.JSONObject;

/** 初始化SDK: 向广告服务注册设备, 保存分配的uuid和sid */
public class YjfSDK {

	private static final String INIT_URL = "http://ads.example/EScore_Service/visit/init.do";

	private final Context context;
	private final UpdateScordNotifier notifier;

	private YjfSDK(Context context, UpdateScordNotifier notifier) {
		this.context = context;
		this.notifier = notifier;
	}

	public static YjfSDK getInstance(Context context, UpdateScordNotifier notifier) {
		// Each call builds a new object, so nothing carries over between calls.
		return new YjfSDK(context, notifier);
	}

	/** 在调用者的线程中执行, 结果通过notifier返回 */
	public void initInstance(String appId, String appKey, String userId, String channel) {
		// Blocks the calling thread; a null buf from a failed request makes Bytes2Json throw and
		// lands in the catch below.
		byte[] buf = HttpUtil.request(context, INIT_URL, "appId=" + appId + "&appKey=" + appKey
				+ "&userId=" + userId + "&channel=" + channel);
		JSONObject data;
		try {
			JSONObject resp = Util.Bytes2Json(buf);
			data = resp.getJSONObject("data");
			// The status is compared ignoring case; a missing code in data becomes 0 through
			// optInt.
			if (!resp.getString("status").equalsIgnoreCase("ok")) {
				notifier.updateScoreFailed(data.optInt("code"), 0, data.optString("message", TextConstants.loadErrorMessage));
				return;
			}
			DeviceUtil.saveIds(context, data.getString("uuid"), data.getString("sid"));
		} catch (Exception e) {
			notifier.updateScoreFailed(-1, 0, TextConstants.loadErrorMessage);
			return;
		}
		// Kept outside the try, so an exception thrown by the success callback is not turned into
		// a failure callback.
		notifier.updateScoreSuccess(data.optInt("code"), data.optInt("score"), 0, data.optString("desc"));
	}
}
