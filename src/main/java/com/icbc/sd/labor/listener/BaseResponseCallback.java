/*
 * Adapts a Volley string listener so that each successful reply reaches onSuccess together with
 * the object given at construction.
 */
package com.icbc.sd.labor.listener;

import com.android.volley.Response;

/**
 * 请求成功回调，把返回内容连同持有的对象（通常是发起请求的Activity）交给 onSuccess
 */
public abstract class BaseResponseCallback<T> implements Response.Listener<String> {
	protected final T target;

	public BaseResponseCallback(T target) {
		this.target = target;
	}

	@Override
	public void onResponse(String response) {
		onSuccess(target, response);
	}

	public abstract void onSuccess(T target, String response);
}
