package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Acts on DialogUtils.currentDialog at click time, and it must not be null.
 */
final class DismissClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		DialogUtils.currentDialog.dismiss();
	}
}
