/*
 * Uploads one day's step total as form fields and only logs the response. params() builds the map
 * and is the hook subclasses extend before execute() logs it and sends it.
 */
package com.icbc.sd.labor.request;

import android.content.Context;

import com.icbc.sd.labor.utils.LogUtils;

import java.util.HashMap;

/**
 * 上传某一天的步数合计
 */
public class StepCountUploadRequest extends BaseRequest {

	private String uuid;
	private int count;
	private String time;
	private String date;

	/**
	 * The context argument is neither stored nor used.
	 */
	public StepCountUploadRequest(Context context, String uuid, int count, String time, String date) {
		this.uuid = uuid;
		this.count = count;
		this.time = time;
		this.date = date;
	}

	protected HashMap<String, String> params() {
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "step_upload");
		params.put("uuid", uuid);
		// The count is sent as its decimal text, so 1234 becomes "1234".
		params.put("steps", String.valueOf(count));
		params.put("time", time);
		params.put("date", date);
		return params;
	}

	@Override
	public void execute() {
		HashMap<String, String> params = params();
		LogUtils.log(params);

		request(39321, "https://www.labor-app.example/ehomeApp/app_walking.flowc", params);
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		LogUtils.log(response);
	}
}
