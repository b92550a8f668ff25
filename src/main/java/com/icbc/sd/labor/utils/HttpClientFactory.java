package com.icbc.sd.labor.utils;

import android.net.Proxy;

import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.constants.Constants.ModeType;


import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientFactory {
	/**
	 * One retry handler is shared by every client. RetryHandler holds no state.
	 */
	private static HttpRequestRetryHandler retryHandler = new RetryHandler();

	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = null;

		try {
			String[] netInfo = DisplayUtils.getNetworkInfo();
			HttpParams params = new BasicHttpParams();

			// Off wifi, a wap name in netInfo[1] routes requests through the system default proxy
			// host and port. Any other network connects directly.
			if (!"wifi".equals(netInfo[0])) {
				if (netInfo[1].indexOf("cmwap") > -1 || netInfo[1].indexOf("uniwap") > -1 || netInfo[1].indexOf("3gwap") > -1
						|| netInfo[1].indexOf("ctwap") > -1) {
					String hostName = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					HttpHost proxy = new HttpHost(hostName, port);
					params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				}
			}

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUserAgent(params, "labor_android 1.0.0.0");
			// Request bodies are sent without first waiting for a 100-continue reply.
			HttpProtocolParams.setUseExpectContinue(params, false);

			// Set timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 60000;
			// This bounds the wait for a pooled connection. The same 60,000 ms also bounds
			// connecting, and timeoutSocket bounds each read, so one call can stall up to 60 s per
			// stage.
			ConnManagerParams.setTimeout(params, timeoutConnection);

			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 60000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			// Create and initialize scheme registry
			if (Constants.modeType == ModeType.Test) { // TEST MODE
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", sf, 443));

				// Create an HttpClient with the ThreadSafeClientConnManager.
				// This connection manager must be used if more than one thread
				// will
				// be using the HttpClient.
				ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
				client = new DefaultHttpClient(cm, params);
			} else { // PRODUCT MODE
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

				// Create an HttpClient with the ThreadSafeClientConnManager.
				// This connection manager must be used if more than one thread
				// will
				// be using the HttpClient.
				ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
				client = new DefaultHttpClient(cm, params);
			}

			// Only clients built on this path get the retry handler and the interceptors.
			client.setHttpRequestRetryHandler(retryHandler);
			client.addRequestInterceptor(new RequestInterceptor());
			client.addResponseInterceptor(new ResponseInterceptor());
		} catch (Exception e) {
			// Any exception above yields a plain client with library defaults: no proxy, none of
			// the timeouts set here, no retry handler and no interceptors.
			client = new DefaultHttpClient();
		}

		return client;
	}
}
