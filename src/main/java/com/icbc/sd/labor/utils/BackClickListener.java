package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

final class BackClickListener implements OnClickListener {
	final WebView webView;

	BackClickListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		// With no history left, this acts on DialogUtils.currentDialog, which must not be null
		// then.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			DialogUtils.currentDialog.dismiss();
		}
	}

}
