/*
 * An EditText that lets the framework handle every selection change first and then forwards it to
 * at most one listener.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 光标或选区变化时通知监听者的输入框
 */
public class SelectionChangedNotifyEditText extends EditText {
	private OnSelectionChangedListener listener;

	public SelectionChangedNotifyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		// A later call replaces the earlier listener, and passing null stops notifications.
		this.listener = listener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (listener != null) {
			listener.onSelectionChanged(selStart, selEnd);
		}
	}
}
