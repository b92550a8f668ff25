/*
 * Runnable that finishes BeidouScanAndFocusActivity, so the close can be posted, for example after
 * a delay.
 */
package com.icbc.sd.labor.menu;

/**
 * Closes the scan-and-follow screen after a successful bind.
 */
class DelayedFinishRunnable implements Runnable {

	final BeidouScanAndFocusActivity activity;

	DelayedFinishRunnable(BeidouScanAndFocusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
