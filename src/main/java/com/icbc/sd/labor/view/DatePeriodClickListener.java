/*
 * Handles the date-and-period picker's buttons. Month and day buttons shift the owning
 * DatePeriodPickerDialog's calendar and rewrite the year, month, day and period labels. Period
 * buttons cycle periodIndex through the owner's period names. Confirm formats the date and reports
 * it, with the chosen period name, before dismissing. The owner's calendar, periodIndex and
 * periodNames are the state that confirm later reports.
 */
package com.icbc.sd.labor.view;

import android.view.View;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
				// Calendar.add carries into the year, so a month added to a date in the year's
				// last month lands in the next year. A day past the end of a shorter month is
				// clamped to that month's last day.
				owner.calendar.add(Calendar.MONTH, 1);
				AQuery query = new AQuery(dialog.getHolderView());
				query.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				// Calendar.MONTH is zero-based, so 1 is added for display: the first month is
				// stored as 0 and shown as 1.
				query.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query.id(R.id.dialog_date_hour).text(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_month_sub:
				owner.calendar.add(Calendar.MONTH, -1);
				if (owner.calendar.before(Calendar.getInstance())) {//选择的是过去的时间
				}
				
				AQuery query2 = new AQuery(dialog.getHolderView());
				query2.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				query2.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query2.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query2.id(R.id.dialog_date_hour).text(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_day_add:
				owner.calendar.add(Calendar.DATE, 1);
				AQuery query3 = new AQuery(dialog.getHolderView());
				query3.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				query3.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query3.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query3.id(R.id.dialog_date_hour).text(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_day_sub:
				owner.calendar.add(Calendar.DATE, -1);
				AQuery query4 = new AQuery(dialog.getHolderView());
				query4.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				query4.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query4.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query4.id(R.id.dialog_date_hour).text(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_hour_sub:
				AQuery queryHA = new AQuery(dialog.getHolderView());
				
				// Stepping down wraps from index 0 to the last name, so with three names the order
				// is 0, 2, 1, 0.
				owner.periodIndex --;
				if (owner.periodIndex < 0) {
					owner.periodIndex = owner.periodNames.length - 1;
				}
				queryHA.id(R.id.dialog_date_hour).text(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_date_hour_add:
				AQuery queryHS = new AQuery(dialog.getHolderView());
				
				owner.periodIndex ++;
				if (owner.periodIndex >= owner.periodNames.length) {
					owner.periodIndex = 0;
				}
				queryHS.id(R.id.dialog_date_hour).text(owner.periodNames[owner.periodIndex]);
				
				break;
				
			case R.id.dialog_confirm:
				// Only the date is formatted; the period travels separately as its name string.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dateStr = sdf.format(owner.calendar.getTime());
				
				// With no listener set, confirming still calls dialog.dismiss().
				if (owner.listener != null) {
					owner.listener.onDateSelected(dateStr, owner.periodNames[owner.periodIndex]);
				}
				
				dialog.dismiss();
				break;
		}

	}
}
