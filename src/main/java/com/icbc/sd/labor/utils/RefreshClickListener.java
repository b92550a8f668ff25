/*
 * Handles the web dialog's refresh view: it reloads the String kept as the WebView's tag, then
 * makes the WebView visible again in case it was hidden.
 */
package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

final class RefreshClickListener implements OnClickListener {
	final WebView webView;

	RefreshClickListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		String url = (String) webView.getTag();
		webView.loadUrl(url);
		webView.setVisibility(View.VISIBLE);
	}
}
