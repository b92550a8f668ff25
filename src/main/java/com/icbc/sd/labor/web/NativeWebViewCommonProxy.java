/*
 * Methods marked JavascriptInterface run on a WebView background thread, not the main thread. Each
 * one therefore only packs its arguments into a Message and sends it to the supplied Handler,
 * whose looper thread does the work. The context and webView arguments are accepted but not kept.
 */
package com.icbc.sd.labor.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.icbc.sd.labor.beans.ShareBean;

/**
 * 网页通过 "Native" 调用的本地方法，全部转成消息交给页面的 Handler 在主线程处理：
 * 13833 分享，13840 拨号，13846 显示加载，13847 隐藏加载
 */
public class NativeWebViewCommonProxy {

	private Handler handler;

	public NativeWebViewCommonProxy(Context context, Handler handler, WebView webView) {
		this.handler = handler;
	}

	/**
	 * 分享：type 0 文字，1 图文，2 链接
	 */
	@JavascriptInterface
	public void share(int type, String title, String text, String image, String redirect, String custom) {
		// All six arguments go into one ShareBean, which travels as the message's obj.
		ShareBean bean = new ShareBean();
		bean.setType(type);
		bean.setTitle(title);
		bean.setText(text);
		bean.setImage(image);
		bean.setRedirect(redirect);
		bean.setCustom(custom);
		Message msg = handler.obtainMessage(13833, bean);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void call(String phoneNumber) {
		// The number is passed on as given, as the message's obj.
		Message msg = handler.obtainMessage(13840, phoneNumber);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void showLoading() {
		handler.sendEmptyMessage(13846);
	}

	@JavascriptInterface
	public void hideLoading() {
		handler.sendEmptyMessage(13847);
	}
}
