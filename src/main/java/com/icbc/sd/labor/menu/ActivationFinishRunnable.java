/*
 * Runnable that finishes BeiDouActivationActivity, letting the close be posted or delayed rather
 * than done inline.
 */
package com.icbc.sd.labor.menu;

/**
 * Closes the activation screen once the card is activated.
 */
class ActivationFinishRunnable implements Runnable {

	final BeiDouActivationActivity activity;

	ActivationFinishRunnable(BeiDouActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
