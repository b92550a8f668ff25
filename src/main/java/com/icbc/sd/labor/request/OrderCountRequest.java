/*
 * Fetches the order counts for each status under the current session id. onSuccess always posts
 * exactly one OrderCountEvent. The event carries the response's counts when retCode is "0", and is
 * the no-argument event in every other case.
 */
package com.icbc.sd.labor.request;

import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.OrderCountEvent;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 各状态订单数量，结果通过 OrderCountEvent 发出；未登录或出错时各数量为 0
 */
public class OrderCountRequest extends BaseRequest {

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("flowActionName", "order_count");
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		request(0, "https://www.labor-app.example/ehomeApp/app_order.flowc", params);
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		OrderCountEvent event = new OrderCountEvent();
		try {
			JSONObject json = new JSONObject(response);
			// Any other retCode, or JSON that fails to parse, keeps the default event built above.
			// optInt gives 0 for any count field that is missing.
			if ("0".equals(json.optString("retCode"))) {
				event = new OrderCountEvent(json.optInt("pendingPay"), json.optInt("pendingShip"),
						json.optInt("pendingReceive"), json.optInt("pendingComment"), json.optInt("cancel"));
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
		// The post sits outside the try, so subscribers are notified even when parsing throws.
		EventBus.getDefault().post(event);
	}
}
