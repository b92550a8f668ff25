package com.icbc.sd.labor.view;

import android.view.View;

import com.androidquery.a_2;
import com.icbc.sd.labor.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles every button of the period picker by view id, editing owner's fields directly.
 */
class DatePeriodClickListener implements View.OnClickListener {

	final DatePeriodPickerDialog owner;
	private DialogPlus dialog;

	public DatePeriodClickListener(DatePeriodPickerDialog owner, DialogPlus dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_date_month_add:
				// Calendar.add clamps the day: Jan 31 plus one month gives Feb 28 or 29.
				owner.calendar.add(Calendar.MONTH, 1);
				a_2 query = new a_2(dialog.e());
				query.a(R.id.dialog_date_year).a(owner.calendar.get(Calendar.YEAR) + "");
				query.a(R.id.dialog_date_month).a(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query.a(R.id.dialog_date_day).a(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query.a(R.id.dialog_date_hour).a(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_month_sub:
				owner.calendar.add(Calendar.MONTH, -1);
				if (owner.calendar.before(Calendar.getInstance())) {//选择的是过去的时间
				}
				
				a_2 query2 = new a_2(dialog.e());
				query2.a(R.id.dialog_date_year).a(owner.calendar.get(Calendar.YEAR) + "");
				query2.a(R.id.dialog_date_month).a(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query2.a(R.id.dialog_date_day).a(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query2.a(R.id.dialog_date_hour).a(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_day_add:
				// Day steps roll over into month and year, e.g. Dec 31 plus one day gives Jan 1 of
				// the next year.
				owner.calendar.add(Calendar.DATE, 1);
				a_2 query3 = new a_2(dialog.e());
				query3.a(R.id.dialog_date_year).a(owner.calendar.get(Calendar.YEAR) + "");
				query3.a(R.id.dialog_date_month).a(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query3.a(R.id.dialog_date_day).a(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query3.a(R.id.dialog_date_hour).a(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_day_sub:
				owner.calendar.add(Calendar.DATE, -1);
				a_2 query4 = new a_2(dialog.e());
				query4.a(R.id.dialog_date_year).a(owner.calendar.get(Calendar.YEAR) + "");
				query4.a(R.id.dialog_date_month).a(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query4.a(R.id.dialog_date_day).a(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query4.a(R.id.dialog_date_hour).a(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_hour_add:
				a_2 queryHA = new a_2(dialog.e());
				
				owner.periodIndex --;
				// Wraps from 0 to the last index so periodIndex always stays within periodNames.
				if (owner.periodIndex < 0) {
					owner.periodIndex = owner.periodNames.length - 1;
				}
				queryHA.a(R.id.dialog_date_hour).a(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_hour_sub:
				a_2 queryHS = new a_2(dialog.e());
				
				owner.periodIndex ++;
				// Past the last period, wraps back to 0.
				if (owner.periodIndex >= owner.periodNames.length) {
					owner.periodIndex = 0;
				}
				queryHS.a(R.id.dialog_date_hour).a(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_confirm:
				// Only the date part is formatted; the period name is passed separately. Uses the
				// default locale and time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dateStr = sdf.format(owner.calendar.getTime());
				
				// With no listener set, confirming still calls dialog.d().
				if (owner.listener != null) {
					owner.listener.onDateSelected(dateStr, owner.periodNames[owner.periodIndex]);
				}
				
				dialog.d();
				break;
		}

	}
}
