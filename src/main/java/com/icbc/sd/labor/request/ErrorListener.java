/*
 * Adapts Volley's error callback to BaseRequest, passing the VolleyError and the requestId
 * captured at construction to the owner's onFailure.
 */
package com.icbc.sd.labor.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {

	final int requestId;
	final BaseRequest owner;
	ErrorListener(BaseRequest baseRequest, int requestId) {
		owner = baseRequest;
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.onFailure(error, requestId);
	}
}
