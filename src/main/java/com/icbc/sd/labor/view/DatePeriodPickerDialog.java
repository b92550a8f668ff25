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
 * Bottom picker for a date plus one of three day periods.
 */
public class DatePeriodPickerDialog {

	private Context context;
	DatePeriodListener listener;
	Calendar calendar;
	private DialogPlus dialog;
	
	/**
	 * The Calendar is kept by reference, so the buttons change the caller's own instance.
	 */
	public DatePeriodPickerDialog(Context context, Calendar calendar) {
		this.context = context;
		this.calendar = calendar;
	}
	
	/**
	 * Index into periodNames; 0 shows the first period.
	 */
	int periodIndex = 0;
	String[] periodNames = {"上午", "下午", "晚上"};

	public void show() {
		h builder = new h(context);
		
		builder.a(new s(R.layout.dialog_date_picker_new));
		builder.a(false)
			.a(DialogPlus.Gravity.BOTTOM);
		dialog = builder.a();
		
		DatePeriodClickListener clickListener = new DatePeriodClickListener(this, dialog);
		ButtonTouchListener touchListener = new ButtonTouchListener();
		dialog.a(R.id.dialog_confirm).setOnTouchListener(touchListener);
		dialog.a(R.id.dialog_confirm).setOnClickListener(clickListener);
		a_2 query = new a_2(dialog.e());
		// Calendar.MONTH counts from 0; the int sum runs before joining "", so January shows "1".
		query.a(R.id.dialog_date_month).a(calendar.get(Calendar.MONTH) + 1 + "");
		
		query.a(R.id.dialog_date_day).a(calendar.get(Calendar.DAY_OF_MONTH) + "");
		query.a(R.id.dialog_date_hour).a(periodNames[periodIndex]);
		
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
	public void setListener(DatePeriodListener listener) {
		this.listener = listener;
	}

}
