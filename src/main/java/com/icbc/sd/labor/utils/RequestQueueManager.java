/*
 * Holds one Volley request queue for the whole app, created lazily and tied to the current
 * Application instance. Callers use either the static methods or the singleton's add, which only
 * forwards.
 */
package com.icbc.sd.labor.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.icbc.sd.labor.application.ICBCSDApplication;

/**
 * 全局 Volley 请求队列
 */
public class RequestQueueManager {
	private static final RequestQueueManager instance = new RequestQueueManager();
	private static RequestQueue queue;
	private static ICBCSDApplication queueOwner;

	public static RequestQueueManager getInstance() {
		return instance;
	}

	public static synchronized RequestQueue getRequestQueue() {
		ICBCSDApplication app = ICBCSDApplication.getInstance();
		// 队列跟随当前的 Application 实例创建
		if (app != null && app != queueOwner) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueOwner = app;
		}
		// Null only if no Application instance has ever been available.
		return queue;
	}

	public static void addRequest(Request<?> request) {
		RequestQueue q = getRequestQueue();
		// Requests are dropped silently when there is no queue.
		if (q != null) {
			q.add(request);
		}
	}

	public void add(Request<?> request) {
		addRequest(request);
	}
}
