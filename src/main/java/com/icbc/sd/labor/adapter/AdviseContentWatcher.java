/*
 * After every edit, sends message 13834 to the given handler with the current text length in arg1;
 * the handler's owner decides what to display.
 */
package com.icbc.sd.labor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化后，把当前字数（arg1）以消息 13834 发给 handler，由它更新字数提示
 */
public class AdviseContentWatcher implements TextWatcher {

	private Handler handler;

	public AdviseContentWatcher(Context context, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// obtainMessage takes a pooled Message already targeted at this handler. One message is
		// sent per edit, with no throttling.
		Message msg = handler.obtainMessage(13834);
		msg.arg1 = s.length();
		handler.sendMessage(msg);
	}
}
