/*
 * Fragment counterpart of BaseActivity. onAttach casts the host context to BaseActivity and builds
 * an AQuery on it. doAsyncPostRequest sends an uncached POST whose Listener hands the result back
 * to onAsyncRequestResponse or onAsyncRequestErrorResponse with the caller's requestCode.
 */
package com.icbc.sd.labor.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.icbc.sd.labor.net.HttpStringRequest;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.RequestQueueManager;

import java.util.Map;

/**
 * Fragment 基类：所属页面与异步请求
 */
public class BaseFragment extends Fragment {
	public BaseActivity thisActivity;
	public AQuery aQuery;
	/** 日志标记 */
	protected String tag = getClass().getSimpleName();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the fragment is attached to an activity that does
		// not extend BaseActivity.
		thisActivity = (BaseActivity) context;
		aQuery = new AQuery(thisActivity);
	}

	/** POST 表单请求，结果回调 onAsyncRequestResponse / onAsyncRequestErrorResponse */
	protected void doAsyncPostRequest(int requestCode, String url, Map<String, String> params) {
		LogUtils.log("action url: " + url);
		// Both callbacks carry the same requestCode, which is how an override tells its requests
		// apart.
		HttpStringRequest request = new HttpStringRequest(Request.Method.POST, url,
				new Listener(this, requestCode), new Listener(this, requestCode), params);
		request.setCacheEnabled(false);
		RequestQueueManager.addRequest(request);
	}

	protected void onAsyncRequestResponse(String response, int requestCode) {
	}

	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
	}

	/** 把 Volley 的结果交回 Fragment（已离开页面时丢弃） */
	static class Listener implements Response.Listener<String>, Response.ErrorListener {
		private final BaseFragment fragment;
		private final int requestCode;

		Listener(BaseFragment fragment, int requestCode) {
			this.fragment = fragment;
			this.requestCode = requestCode;
		}

		@Override
		public void onResponse(String response) {
			// isAdded is false once the fragment has left its activity, so late responses are
			// dropped instead of touching a detached view.
			if (fragment.isAdded()) {
				fragment.onAsyncRequestResponse(response, requestCode);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (fragment.isAdded()) {
				fragment.onAsyncRequestErrorResponse(error, requestCode);
			}
		}
	}
}
