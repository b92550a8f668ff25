/*
 * Turns a version-check reply into an UpdateInfo by copying six JSON fields as strings. A missing
 * key gives "", and if the reply is not valid JSON the error is logged and an UpdateInfo with no
 * fields set is returned, so the result is never null.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;

import com.icbc.sd.labor.beans.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查结果解析
 */
public class UpdateInfoParser {

	public static UpdateInfo parse(Context context, String response) {
		UpdateInfo updateInfo = new UpdateInfo();
		try {
			JSONObject json = new JSONObject(response);
			updateInfo.setVersion(json.optString("version"));
			updateInfo.setVersion_code(json.optString("versionCode"));
			updateInfo.setUrl(json.optString("versionUrl"));
			updateInfo.setLength(json.optString("versionLength"));
			updateInfo.setForce(json.optString("versionForce"));
			updateInfo.setDescription(json.optString("versionDesc"));
		} catch (JSONException e) {
			LogUtils.log(e);
		}
		return updateInfo;
	}
}
