/*
 * Queries the weather for the global Constants.cityName under the current session id. A
 * WeatherEvent is posted only when retCode is "0". Other codes and parse failures post nothing, so
 * subscribers get no reply in those cases.
 */
package com.icbc.sd.labor.request;

import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.Weather;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.event.WeatherEvent;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 查询当前城市天气，成功时发出 WeatherEvent
 */
public class WeatherRequest extends BaseRequest {

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "weather_query");
		// Constants.cityName is read when execute runs, so it must be set before that.
		params.put("cityName", Constants.cityName);
		params.put("dse_sessionId", AppSession.getInstance().getSessionId());
		request(39321, "https://www.labor-app.example/ehomeApp/weather.flowc", params);
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		try {
			JSONObject json = new JSONObject(response);
			if ("0".equals(json.optString("retCode"))) {
				// A missing city or weather field becomes an empty string through optString.
				EventBus.getDefault().post(new WeatherEvent(new Weather(json.optString("city"), json.optString("weather"))));
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}
}
