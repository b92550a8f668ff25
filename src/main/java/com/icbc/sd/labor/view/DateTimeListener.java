/*
 * Receives the confirmed choice as a yyyy-MM-dd HH:00 string.
 */
package com.icbc.sd.labor.view;

public interface DateTimeListener {
	public void onDateTimeSelected(String dateTime);
}
