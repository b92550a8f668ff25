package com.icbc.sd.labor.utils;

import android.content.Context;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Releases ShareHelper on the application context, then forwards to the wrapped listener if one
 * was given.
 */
final class ShareDismissListener implements com.orhanobut.dialogplus.OnDismissListener {
	final com.orhanobut.dialogplus.OnDismissListener listener;
	final Context context;

	ShareDismissListener(Context context, com.orhanobut.dialogplus.OnDismissListener dismissListener) {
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
