/*
 * Volley error listener for the cover image download.
 */
package com.icbc.sd.labor.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * 封面广告图片下载失败，只记录日志
 */
class AdvImageErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error ends here; no retry and no file is written.
		LogUtils.log(error);
	}
}
