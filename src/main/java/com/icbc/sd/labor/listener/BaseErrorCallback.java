/*
 * Base Volley error listener that keeps a reference to a target object and hands it to the
 * subclass's onError with each error.
 */
package com.icbc.sd.labor.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败回调，把错误连同持有的对象（通常是发起请求的Activity）交给 onError
 */
public abstract class BaseErrorCallback<T> implements Response.ErrorListener {
	/**
	 * Held strongly for the life of this listener.
	 */
	protected final T target;

	public BaseErrorCallback(T target) {
		this.target = target;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Passes the stored target with the error, so subclasses need no field of their own.
		onError(target, error);
	}

	public abstract void onError(T target, VolleyError error);
}
