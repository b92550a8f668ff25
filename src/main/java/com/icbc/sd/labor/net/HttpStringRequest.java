package com.icbc.sd.labor.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单参数的字符串请求，值为 null 的参数按空串发送
 */
public class HttpStringRequest extends StringRequest {
	private final Map<String, String> params;

	public HttpStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, listener, errorListener);
		HashMap<String, String> copy = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				copy.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		this.params = copy;
	}

	/** POST，参数由子类的 getParams 提供 */
	public HttpStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, listener, errorListener, null);
	}

	public void setCacheEnabled(boolean enabled) {
		setShouldCache(enabled);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
