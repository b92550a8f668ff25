/*
 * Writes the picked time as is into the deadline text view given by id; unlike
 * BeginTimeSetListener it takes a single pick and keeps no state.
 */
package com.icbc.sd.labor.menu;

import android.widget.TextView;

import com.icbc.sd.labor.view.DateTimeListener;

/**
 * Shows the chosen sign-up deadline.
 */
class SignEndSetListener implements DateTimeListener {

	final UserActActivity activity;
	private final int signEndId;

	SignEndSetListener(UserActActivity activity, int signEndId) {
		this.activity = activity;
		this.signEndId = signEndId;
	}

	@Override
	public void onDateTimeSelected(String dateTime) {
		((TextView) activity.findViewById(signEndId)).setText(dateTime);
	}
}
