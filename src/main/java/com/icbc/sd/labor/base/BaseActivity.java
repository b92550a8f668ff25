/*
 * Base for the app's screens. Each activity registers itself with AppManager on create and removes
 * itself on destroy. Once content is set, a default finish is wired onto the back_btn view. Volley
 * string requests return through per-request Listener objects. The integer requestCode passed in
 * comes back unchanged to onAsyncRequestResponse or onAsyncRequestErrorResponse, which subclasses
 * override to tell their calls apart; both do nothing by default.
 */
package com.icbc.sd.labor.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.net.HttpStringRequest;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.RequestQueueManager;

import java.util.Map;

/**
 * 所有页面的基类：异步请求、导航栏返回按钮、Activity 栈登记
 */
public class BaseActivity extends AppCompatActivity {
	public BaseActivity thisActivity;
	public AQuery aQuery;
	/** 子类在用户按下返回/Home 键时清除 */
	protected boolean onKeyDownByUser = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		aQuery = new AQuery(this);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// 导航栏的返回按钮关闭当前页面（页面自己设置了点击事件时以页面为准）
		View back = findViewById(R.id.back_btn);
		// Runs on every setContentView; the check keeps a listener that is already attached, and a
		// listener set afterwards simply replaces this default.
		if (back != null && !back.hasOnClickListeners()) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** POST 表单请求，结果回调 onAsyncRequestResponse / onAsyncRequestErrorResponse */
	protected void doAsyncPostRequest(int requestCode, String url, Map<String, String> params) {
		LogUtils.log("action url: " + url);
		HttpStringRequest request = new HttpStringRequest(Request.Method.POST, url,
				new Listener(this, requestCode), new Listener(this, requestCode), params);
		// POST results are never cached, while the GET path below keeps HttpStringRequest's
		// default caching setting.
		request.setCacheEnabled(false);
		RequestQueueManager.addRequest(request);
	}

	/** GET 请求 */
	protected void doAsyncRequest(String url, int requestCode) {
		LogUtils.log("action url: " + url);
		RequestQueueManager.addRequest(new HttpStringRequest(Request.Method.GET, url,
				new Listener(this, requestCode), new Listener(this, requestCode), null));
	}

	/** 短时间提示 */
	public void showMessageShort(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both hooks receive the requestCode given to the request call, which is the only link between
	 * a result and the call that made it.
	 */
	protected void onAsyncRequestResponse(String response, int requestCode) {
	}

	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
	}

	/** 把 Volley 的结果交回页面（页面已销毁时丢弃） */
	static class Listener implements Response.Listener<String>, Response.ErrorListener {
		/**
		 * One class serves as both success and error listener; Volley delivers only one of the two
		 * kinds of callback for a request.
		 */
		private final BaseActivity activity;
		private final int requestCode;

		Listener(BaseActivity activity, int requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
		}

		@Override
		public void onResponse(String response) {
			// isFinishing drops results that arrive after finish(), so subclasses do not update a
			// page that is closing.
			if (!activity.isFinishing()) {
				activity.onAsyncRequestResponse(response, requestCode);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (!activity.isFinishing()) {
				activity.onAsyncRequestErrorResponse(error, requestCode);
			}
		}
	}
}
