/*
 * Builds and shows a bottom-anchored, cancelable dialog for picking a date and hour, titled with a
 * default or caller-given title. It seeds the labels from the supplied calendar. The arrow and
 * confirm buttons are wired to one DateTimeClickListener, which edits that same calendar object.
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

public class DateTimePickerDialog {

	private Context context;
	DateTimeListener listener;
	Calendar calendar;
	private DialogPlus dialog;
	/**
	 * Default title, replaced when the three-argument constructor is used.
	 */
	private String title = "请选择时间";

	public DateTimePickerDialog(Context context, Calendar calendar) {
		this.context = context;
		this.calendar = calendar;
	}
	
	public DateTimePickerDialog(Context context, Calendar calendar, String title) {
		// Chains to the two-argument constructor first, so context and calendar are set before the
		// title is overridden.
		this(context, calendar);
		this.title = title;
	}

	public void show() {
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		
		builder.setContentHolder(new ViewHolder(R.layout.dialog_date_picker_new));
		// Being cancelable, the dialog can close without confirm, and then the listener is not
		// called.
		builder.setCancelable(true)
			.setGravity(Gravity.BOTTOM);
		dialog = builder.create();
		
		DateTimeClickListener clickListener = new DateTimeClickListener(this, dialog);
		ButtonTouchListener touchListener = new ButtonTouchListener();
		dialog.findViewById(R.id.dialog_confirm).setOnTouchListener(touchListener);
		dialog.findViewById(R.id.dialog_confirm).setOnClickListener(clickListener);
		AQuery query = new AQuery(dialog.getHolderView());
		query.id(R.id.date_picker_title).text(title);
		query.id(R.id.dialog_date_month).text(calendar.get(Calendar.MONTH) + 1 + "");
		
		query.id(R.id.dialog_date_day).text(calendar.get(Calendar.DAY_OF_MONTH) + "");
		// HOUR_OF_DAY is shown, so the label runs 0 to 23.
		query.id(R.id.dialog_date_hour).text(calendar.get(Calendar.HOUR_OF_DAY) + "");
		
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
	public void setListener(DateTimeListener listener) {
		this.listener = listener;
	}

}
