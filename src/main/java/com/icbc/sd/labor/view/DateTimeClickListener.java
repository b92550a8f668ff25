/*
 * Handles the date-and-hour picker's buttons. Month, day and hour buttons shift the owning
 * DateTimePickerDialog's calendar by one unit and rewrite the year, month, day and hour labels
 * from it. Confirm formats the result to the hour and passes it to the owner's listener. The hour
 * is a real calendar field, so hour steps can carry into the date.
 */
package com.icbc.sd.labor.view;

import android.view.View;

import com.androidquery.AQuery;
import com.icbc.sd.labor.R;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateTimeClickListener implements View.OnClickListener {

	final DateTimePickerDialog owner;
	private DialogPlus dialog;

	public DateTimeClickListener(DateTimePickerDialog owner, DialogPlus dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_date_month_add:
				// Calendar.add carries into larger fields: one month past the year's last month
				// moves to the next year. A day past the end of a shorter month is clamped to its
				// last day.
				owner.calendar.add(Calendar.MONTH, 1);
				AQuery query = new AQuery(dialog.getHolderView());
				query.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				// MONTH is zero-based, so one is added before display.
				query.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query.id(R.id.dialog_date_hour).text(owner.calendar.get(Calendar.HOUR_OF_DAY) + "");
				
				break;
				
			case R.id.dialog_date_month_sub:
				owner.calendar.add(Calendar.MONTH, -1);
				if (owner.calendar.before(Calendar.getInstance())) {//选择的是过去的时间
				}
				
				AQuery query2 = new AQuery(dialog.getHolderView());
				query2.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				query2.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query2.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query2.id(R.id.dialog_date_hour).text(owner.calendar.get(Calendar.HOUR_OF_DAY) + "");
				
				break;
				
			case R.id.dialog_date_day_add:
				owner.calendar.add(Calendar.DATE, 1);
				AQuery query3 = new AQuery(dialog.getHolderView());
				query3.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				query3.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query3.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query3.id(R.id.dialog_date_hour).text(owner.calendar.get(Calendar.HOUR_OF_DAY) + "");
				
				break;
				
			case R.id.dialog_date_day_sub:
				owner.calendar.add(Calendar.DATE, -1);
				AQuery query4 = new AQuery(dialog.getHolderView());
				query4.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				query4.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				query4.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				query4.id(R.id.dialog_date_hour).text(owner.calendar.get(Calendar.HOUR_OF_DAY) + "");
				
				break;
				
			case R.id.dialog_date_hour_add:
				// From hour 23, adding one gives hour 0 on the next day, which is why the day,
				// month and year labels are rewritten as well.
				owner.calendar.add(Calendar.HOUR_OF_DAY, 1);
				AQuery queryHA = new AQuery(dialog.getHolderView());
				queryHA.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				queryHA.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				queryHA.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				queryHA.id(R.id.dialog_date_hour).text(owner.calendar.get(Calendar.HOUR_OF_DAY) + "");
				
				break;
				
			case R.id.dialog_date_hour_sub:
				owner.calendar.add(Calendar.HOUR_OF_DAY, -1);
				AQuery queryHS = new AQuery(dialog.getHolderView());
				queryHS.id(R.id.dialog_date_year).text(owner.calendar.get(Calendar.YEAR) + "");
				queryHS.id(R.id.dialog_date_month).text(owner.calendar.get(Calendar.MONTH) + 1 + "");
				queryHS.id(R.id.dialog_date_day).text(owner.calendar.get(Calendar.DAY_OF_MONTH) + "");
				queryHS.id(R.id.dialog_date_hour).text(owner.calendar.get(Calendar.HOUR_OF_DAY) + "");
				
				break;
				
			case R.id.dialog_confirm:
				// Letters such as H are pattern fields, while the 00 is literal text. A calendar
				// at 14:37 therefore formats as "... 14:00" without the calendar's minutes being
				// changed.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00");
				String dateStr = sdf.format(owner.calendar.getTime());
				// Here the dialog is dismissed before the listener is called, the reverse of the
				// period picker's order.
				dialog.dismiss();
				
				// With no listener set, confirming only calls dialog.dismiss().
				if (owner.listener != null) {
					owner.listener.onDateTimeSelected(dateStr);
				}
				
				break;
		}

	}
}
