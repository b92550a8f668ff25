package com.icbc.sd.labor.view;

public interface DatePeriodListener {
	/**
	 * dateStr is yyyy-MM-dd; period is one of the period names.
	 */
	public void onDateSelected(String dateStr, String period);
}
