package com.icbc.sd.labor.request;

import com.android.volley.Response;

/**
 * Routes a response to the owner's onSuccess, along with the id captured at creation.
 */
class ParamResponseListener implements Response.Listener<String> {
	final int requestId;
	final BaseRequest owner;
	ParamResponseListener(BaseRequest baseRequest, int requestId) {
		owner = baseRequest;
		this.requestId = requestId;
	}

	@Override
	public void onResponse(String response) {
		owner.onSuccess(response, requestId);
	}
}
