/*
 * HttpStringRequest whose getParams returns the caller's map as given, so requestWithParams adds
 * no respType or cver. The HTTP method is whatever the three-argument HttpStringRequest
 * constructor sets.
 */
package com.icbc.sd.labor.request;

import com.android.volley.Response;
import com.icbc.sd.labor.net.HttpStringRequest;

import java.util.Map;

class ParamStringRequest extends HttpStringRequest {
	final Map params;
	final BaseRequest owner;
	ParamStringRequest(BaseRequest owner, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params) {
		super(url, listener, errorListener);
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
