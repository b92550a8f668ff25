/*
 * Timer task for the registration countdown. Constructing it resets countdownSeconds to 60, and
 * each run posts a CountdownTickEvent that RegistActivity handles.
 */
package com.icbc.sd.labor.login;

import com.icbc.sd.labor.event.CountdownTickEvent;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class RegistCountdownTask extends TimerTask {
	final RegistActivity activity;

	public RegistCountdownTask(RegistActivity activity) {
		this.activity = activity;
		this.activity.countdownSeconds = 60;
	}

	@Override
	public void run() {
		EventBus.getDefault().post(new CountdownTickEvent());
	}
}
