/*
 * Each constructor binds its screen's failure action as a Runnable, so one error path logs the
 * Volley error and then runs that action.
 */
package com.icbc.sd.labor.menu;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * A failed upload of the screen's single picture (activity poster or Beidou avatar) shows its retry
 * state.
 */
class SingleUploadErrorListener implements Response.ErrorListener {

	private final Runnable onFailure;

	SingleUploadErrorListener(UserActActivity activity) {
		onFailure = activity::onUploadFailed;
	}

	SingleUploadErrorListener(BeiDouActivationActivity activity) {
		onFailure = activity::showUploadFailed;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.log(error);
		onFailure.run();
	}
}
