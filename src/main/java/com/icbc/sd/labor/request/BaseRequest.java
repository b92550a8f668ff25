/*
 * Base for each network task. Subclasses build a parameter map and call request or
 * requestWithParams, which put an HttpStringRequest on the shared Volley queue. ResponseListener
 * and ErrorListener send the outcome back to this object's onSuccess or onFailure override, along
 * with the same requestId.
 */
package com.icbc.sd.labor.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.icbc.sd.labor.net.HttpStringRequest;
import com.icbc.sd.labor.utils.RequestQueueManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest implements Task {
	
	protected boolean cacheEnabled = false;

	/**
	 * Adds respType and cver to the caller's own map before posting. If the shared queue is null,
	 * the call is dropped and neither callback ever fires.
	 */
	protected void request(int requestId, String url, HashMap<String, String> params) {
		
		params.put("respType", "json");
		params.put("cver", "100000");

		RequestQueue queue = RequestQueueManager.getRequestQueue();
		if(queue != null) {
			HttpStringRequest request = new HttpStringRequest(Request.Method.POST, url, new ResponseListener(this, requestId), new ErrorListener(this, requestId),  params);
			// cacheEnabled is read here, when the request is queued, so a subclass must set it
			// before calling.
			request.setCacheEnabled(cacheEnabled);
			queue.add(request);
		}
		
	}
	
	protected void requestWithParams(String url, Map<String, String> params, int requestId) {
		
		RequestQueue queue = RequestQueueManager.getRequestQueue();
		if(queue != null) {
			HttpStringRequest request = new ParamStringRequest(this, url, new ResponseListener(this, requestId), new ErrorListener(this, requestId), params);
			request.setCacheEnabled(cacheEnabled);
			queue.add(request);
		}
	}
	

	/**
	 * No-op defaults, so a subclass overrides only the outcomes it handles.
	 */
	protected void onFailure(VolleyError error, int requestId) {};
	protected void onSuccess(String response, int requestId) {};
	
}
