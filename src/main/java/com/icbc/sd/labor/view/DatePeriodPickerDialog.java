/*
 * Builds and shows a bottom-anchored, non-cancelable dialog for picking a date plus one of three
 * day periods. It seeds the labels from the supplied calendar and wires the six arrow buttons and
 * the confirm button to a single DatePeriodClickListener. The constructor keeps the caller's
 * Calendar reference, so the listener's changes land on that same object.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.Calendar;

public class DatePeriodPickerDialog {

	private Context context;
	DatePeriodListener listener;
	Calendar calendar;
	private DialogPlus dialog;
	
	public DatePeriodPickerDialog(Context context, Calendar calendar) {
		this.context = context;
		this.calendar = calendar;
	}
	
	/**
	 * Index into periodNames shown in the hour label. It starts at the first name, and the click
	 * listener wraps it to stay in range.
	 */
	int periodIndex = 0;
	String[] periodNames = {"上午", "下午", "晚上"};

	public void show() {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		
		builder.setContentHolder(new ViewHolder(R.layout.dialog_date_picker_new));
		// setCancelable(false) keeps back presses and outside taps from closing it; in the shown
		// code, confirm is what dismisses it.
		builder.setCancelable(false)
			.setGravity(Gravity.BOTTOM);
		dialog = builder.create();
		
		DatePeriodClickListener clickListener = new DatePeriodClickListener(this, dialog);
		ButtonTouchListener touchListener = new ButtonTouchListener();
		dialog.findViewById(R.id.dialog_confirm).setOnTouchListener(touchListener);
		dialog.findViewById(R.id.dialog_confirm).setOnClickListener(clickListener);
		AQuery query = new AQuery(dialog.getHolderView());
		query.id(R.id.dialog_date_month).text(calendar.get(Calendar.MONTH) + 1 + "");
		
		query.id(R.id.dialog_date_day).text(calendar.get(Calendar.DAY_OF_MONTH) + "");
		query.id(R.id.dialog_date_hour).text(periodNames[periodIndex]);
		
		query.id(R.id.dialog_date_hour_add).clicked(clickListener);
		query.id(R.id.dialog_date_hour_sub).clicked(clickListener);
		
		query.id(R.id.dialog_date_day_add).clicked(clickListener);
		query.id(R.id.dialog_date_day_sub).clicked(clickListener);
		
		query.id(R.id.dialog_date_month_add).clicked(clickListener);
		query.id(R.id.dialog_date_month_sub).clicked(clickListener);
		
		dialog.show();
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(DatePeriodListener listener) {
		this.listener = listener;
	}

}
