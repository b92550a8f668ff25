/*
 * Receives the new selection bounds; when both values are equal, there is a bare cursor.
 */
package com.icbc.sd.labor.view;

/**
 * 输入框光标/选区变化回调
 */
public interface OnSelectionChangedListener {
	void onSelectionChanged(int selStart, int selEnd);
}
