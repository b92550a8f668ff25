/*
 * The begin field holds the first pick between the two dialogs; while it is null, the next pick is
 * taken as a start. The same listener instance is set on the end dialog, so that dialog's callback
 * lands in the end branch.
 */
package com.icbc.sd.labor.menu;

import android.widget.TextView;

import com.icbc.sd.labor.view.DateTimePickerDialog;
import com.icbc.sd.labor.view.DateTimeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Two picks: the first is the start, after which the picker opens again for the end. The range is
 * then shown as "start ~ end" and kept as beginDate and endDate. An empty sign-up
 * deadline takes the start time.
 */
class BeginTimeSetListener implements DateTimeListener {

	final UserActActivity activity;
	private final int beginEndId;
	private final int signEndId;
	private String begin;

	BeginTimeSetListener(UserActActivity activity, int beginEndId, int signEndId) {
		this.activity = activity;
		this.beginEndId = beginEndId;
		this.signEndId = signEndId;
	}

	@Override
	public void onDateTimeSelected(String dateTime) {
		if (begin == null) {
			begin = dateTime;
			Calendar calendar = Calendar.getInstance();
			try {
				// Seeds the end picker with the chosen start so the user moves forward from it
				// rather than from the current time.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:00").parse(dateTime));
			} catch (ParseException e) {
				// keeps the current time
			}
			activity.pickerDialog = new DateTimePickerDialog(activity, calendar, "请选择结束时间");
			activity.pickerDialog.setListener(this);
			// A dialog shows only once the closing one has left the screen (its slide-out).
			final DateTimePickerDialog endPicker = activity.pickerDialog;
			activity.findViewById(beginEndId).postDelayed(new Runnable() {
				@Override
				public void run() {
					endPicker.show();
				}
			}, 500);
			return;
		}
		activity.beginDate = begin;
		activity.endDate = dateTime;
		// Resetting begin lets the next pick from the range field start a new range instead of
		// being taken as another end.
		begin = null;
		((TextView) activity.findViewById(beginEndId)).setText(activity.beginDate + " ~ " + activity.endDate);
		TextView signEnd = (TextView) activity.findViewById(signEndId);
		// trim means a deadline holding only spaces also counts as unset and is replaced by the
		// start.
		if (signEnd.getText().toString().trim().length() == 0) {
			signEnd.setText(activity.beginDate);
		}
	}
}
