package com.icbc.sd.labor.request;

import com.icbc.sd.labor.utils.LogUtils;

import java.util.HashMap;

/**
 * 健步走数据上传（带健步走参数）
 */
public class MyWalkingDataRequest extends BaseRequest {

	private String uuid;
	private String steps;
	private String time;
	private String date;
	private String param;

	public MyWalkingDataRequest(String uuid, String steps, String time, String date, String param) {
		this.uuid = uuid;
		this.steps = steps;
		this.time = time;
		this.date = date;
		this.param = param;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "step_upload");
		params.put("uuid", uuid);
		params.put("steps", steps);
		params.put("time", time);
		params.put("date", date);
		params.put("param", param);

		LogUtils.log(params);

		request(39321, "https://www.labor-app.example/ehomeApp/app_walking.flowc", params);
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		LogUtils.log((Object) response);
	}
}
