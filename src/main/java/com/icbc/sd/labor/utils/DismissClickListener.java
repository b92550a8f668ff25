package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Dismisses the dialog it was attached to, whatever DialogUtils.currentDialog holds at click time.
 */
final class DismissClickListener implements OnClickListener {
	final DialogPlus dialog;

	DismissClickListener(DialogPlus dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
