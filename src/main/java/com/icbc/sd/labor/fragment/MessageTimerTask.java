/*
 * Each timer run posts an empty message with a fixed what code to the given handler.
 */
package com.icbc.sd.labor.fragment;

import android.os.Handler;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {

	private Handler handler;
	public MessageTimerTask(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.sendEmptyMessage(13848);
	}
}
