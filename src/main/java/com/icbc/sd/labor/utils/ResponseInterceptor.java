/*
 * An Apache HttpClient hook that records the status line of each response, with its protocol, code
 * and reason, through LogUtils, so the line also lands in the log file.
 */
package com.icbc.sd.labor.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 记录收到的应答状态
 */
class ResponseInterceptor implements HttpResponseInterceptor {
	@Override
	public void process(HttpResponse response, HttpContext context) {
		LogUtils.log("response : " + response.getStatusLine());
	}
}
