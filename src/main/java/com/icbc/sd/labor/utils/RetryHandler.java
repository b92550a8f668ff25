/*
 * Decides whether HttpClient resends a request after an IOException; HttpClientFactory installs it
 * on the clients it configures.
 */
package com.icbc.sd.labor.utils;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// Stops once three executions have happened. The checks run in order: a missing response
		// is retried even for requests with a body, a failed SSL handshake never is, and anything
		// else is retried only for requests without an entity.
		if (executionCount >= 3) {
			// 超过最大重试次数，不再尝试
			return false;
		}
		if (exception instanceof NoHttpResponseException) {
			// 服务器没有返回响应，重试
			return true;
		}
		if (exception instanceof SSLHandshakeException) {
			// SSL握手认证
			return false;
		}
		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		// 不带请求实体的请求视为幂等，可以重试
		if (idempotent) {// Retry if the request considered idempotent
			return true;
		}
		return false;
	}
}
