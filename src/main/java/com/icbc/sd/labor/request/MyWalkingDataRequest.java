/*
 * Sends the daily step upload with one extra "param" field. The constructor parses the step text,
 * and params() adds the field to the map built by the parent.
 */
package com.icbc.sd.labor.request;

import java.util.HashMap;

/**
 * 健步走数据上传（带健步走参数）
 */
public class MyWalkingDataRequest extends StepCountUploadRequest {

	private String param;

	public MyWalkingDataRequest(String uuid, String steps, String time, String date, String param) {
		// Integer.parseInt throws NumberFormatException when steps is null or not a whole number.
		// The parent receives a null context.
		super(null, uuid, Integer.parseInt(steps), time, date);
		this.param = param;
	}

	@Override
	protected HashMap<String, String> params() {
		HashMap<String, String> params = super.params();
		params.put("param", param);
		return params;
	}
}
