/*
 * Callers implement both methods, one for each button of the prompt.
 */
package com.icbc.sd.labor.callback;

/**
 * 提示对话框的确定、取消回调
 */
public interface ConfirmCallback {
	void onConfirm();

	void onCancel();
}
