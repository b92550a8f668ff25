package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * A failed upload shows the screen's retry state.
 */
class UploadErrorListener2 implements Response.ErrorListener {

	private final Runnable onFailure;

	UploadErrorListener2(UserActActivity activity) {
		onFailure = activity::onUploadFailed;
	}

	UploadErrorListener2(BeiDouActivationActivity activity) {
		onFailure = activity::showUploadFailed;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.logException(error);
		onFailure.run();
	}
}
