/*
 * Forwards a cancel-button click to ConfirmCallback.onCancel and ignores the click when the
 * callback is null; it never dismisses the dialog.
 */
package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;

import com.icbc.sd.labor.callback.ConfirmCallback;

final class CancelClickListener implements OnClickListener {
	final ConfirmCallback callback;

	CancelClickListener(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
