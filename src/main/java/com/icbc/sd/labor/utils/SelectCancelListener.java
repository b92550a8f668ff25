/*
 * Closes the select dialog through DialogUtils.currentDialog, leaving that reference set.
 */
package com.icbc.sd.labor.utils;

import android.view.View;
import android.view.View.OnClickListener;

final class SelectCancelListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		DialogUtils.currentDialog.dismiss();
	}
}
