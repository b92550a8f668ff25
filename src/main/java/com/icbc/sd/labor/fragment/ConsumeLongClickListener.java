/*
 * Swallows long clicks: returning true marks each one consumed.
 */
package com.icbc.sd.labor.fragment;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
