package com.icbc.sd.labor.view;

import android.content.Context;

import com.androidquery.a_2;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.listener.ButtonTouchListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.h;
import com.orhanobut.dialogplus.s;

import java.util.Calendar;

/**
 * Bottom picker for a date and whole hour, reported through DateTimeListener as one string.
 */
public class DateTimePickerDialog {

	private Context context;
	DateTimeListener listener;
	Calendar calendar;
	private DialogPlus dialog;
	private String title = "请选择时间";

	/**
	 * The Calendar is kept by reference, so the buttons change the caller's own instance. Title
	 * defaults to the string above.
	 */
	public DateTimePickerDialog(Context context, Calendar calendar) {
		this.context = context;
		this.calendar = calendar;
	}
	
	public DateTimePickerDialog(Context context, Calendar calendar, String title) {
		this(context, calendar);
		this.title = title;
	}

	public void show() {
		h builder = new h(context);
		
		builder.a(new s(R.layout.dialog_date_picker_new));
		builder.a(true)
			.a(DialogPlus.Gravity.BOTTOM);
		dialog = builder.a();
		
		// One listener serves all six step buttons and confirm.
		DateTimeClickListener clickListener = new DateTimeClickListener(this, dialog);
		ButtonTouchListener touchListener = new ButtonTouchListener();
		dialog.a(R.id.dialog_confirm).setOnTouchListener(touchListener);
		dialog.a(R.id.dialog_confirm).setOnClickListener(clickListener);
		a_2 query = new a_2(dialog.e());
		query.a(R.id.date_picker_title).a(title);
		query.a(R.id.dialog_date_month).a(calendar.get(Calendar.MONTH) + 1 + "");
		
		query.a(R.id.dialog_date_day).a(calendar.get(Calendar.DAY_OF_MONTH) + "");
		// HOUR_OF_DAY runs 0 to 23; minutes are neither shown nor changed here.
		query.a(R.id.dialog_date_hour).a(calendar.get(Calendar.HOUR_OF_DAY) + "");
		
		query.a(R.id.dialog_date_hour_add).a(clickListener);
		query.a(R.id.dialog_date_hour_sub).a(clickListener);
		
		query.a(R.id.dialog_date_day_add).a(clickListener);
		query.a(R.id.dialog_date_day_sub).a(clickListener);
		
		query.a(R.id.dialog_date_month_add).a(clickListener);
		query.a(R.id.dialog_date_month_sub).a(clickListener);
		
		dialog.a();
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(DateTimeListener listener) {
		this.listener = listener;
	}

}
