/*
 * An Apache HttpClient hook that records each outgoing request line, with its method and URI,
 * through LogUtils, so the line also reaches the log file.
 */
package com.icbc.sd.labor.utils;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 记录发出的请求
 */
class RequestInterceptor implements HttpRequestInterceptor {
	@Override
	public void process(HttpRequest request, HttpContext context) {
		LogUtils.log("request : " + request.getRequestLine());
	}
}
