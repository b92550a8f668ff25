/*
 * Requests the daily sign-in for the current session and turns every outcome into one PointEvent.
 * The outcomes are a network failure, unparsable JSON, a non-zero retCode, or success. The three
 * codes come from onFailure and onSuccess.
 */
package com.icbc.sd.labor.request;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.PointEvent;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 每日签到领积分，结果以 PointEvent 发出：8961 签到成功，8963 今日已签到，8962 失败；points 为最新积分
 */
public class PointSignRequest extends BaseRequest {

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "point_sign");
		// The map is logged before dse_sessionId is added, so the session id is absent from this
		// log line.
		LogUtils.log(params);
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		request(39321, "https://www.labor-app.example/ehomeApp/app_point.flowc", params);
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		LogUtils.log(error);
		EventBus.getDefault().post(new PointEvent(8962, null));
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		LogUtils.log(response);
		try {
			JSONObject json = new JSONObject(response);
			if ("0".equals(json.optString("retCode"))) {
				// An isNew of "0" gives 8963. Any other value gives 8961, including a missing
				// field, which optString returns as "".
				int code = "0".equals(json.optString("isNew")) ? 8963 : 8961;
				EventBus.getDefault().post(new PointEvent(code, json.optString("points")));
				// Returning here skips the failure event posted at the end.
				return;
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
		EventBus.getDefault().post(new PointEvent(8962, null));
	}
}
