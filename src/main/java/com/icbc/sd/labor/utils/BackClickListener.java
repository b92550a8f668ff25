package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.orhanobut.dialogplus.DialogPlus;

final class BackClickListener implements OnClickListener {
	final WebView webView;
	final DialogPlus dialog;

	BackClickListener(WebView webView, DialogPlus dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// With no history left, this dismisses the dialog that holds the WebView.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			dialog.dismiss();
		}
	}

}
