/*
 * Releases ShareHelper when the share dialog closes, using the application context as init did. It
 * then forwards the dialog to the caller's optional dismiss listener.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

final class ShareDismissListener implements OnDismissListener {
	final OnDismissListener listener;
	final Context context;

	ShareDismissListener(Context context, OnDismissListener dismissListener) {
		this.context = context;
		listener = dismissListener;
	}

	@Override
	public void onDismiss(DialogPlus dialog) {
		ShareHelper.release(context.getApplicationContext());
		if (listener != null) {
			listener.onDismiss(dialog);
		}
	}
}
