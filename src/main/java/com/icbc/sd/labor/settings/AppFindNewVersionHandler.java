/*
 * Routes download outcomes and progress to the new-version activity on the handler's looper. A
 * weak reference lets a closed activity be collected, and messages that arrive after that are
 * dropped.
 */
package com.icbc.sd.labor.settings;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AppFindNewVersionHandler extends Handler {
	
	private WeakReference<AppFindNewVersionActivity> activityRef;
	
	public AppFindNewVersionHandler(AppFindNewVersionActivity activity) {
		activityRef = new WeakReference<AppFindNewVersionActivity> (activity);
	}
	@Override
	public void handleMessage(Message msg) {
		AppFindNewVersionActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 0:
				activity.onDownloadSuccess();
				break;
			case 1:
				activity.onDownloadFailed();
				break;
			case 3: // 进度更新，arg1 为百分比
				activity.updateProgress(msg.arg1);
				break;
			// Unknown codes, including 2, are ignored.
			default:
				break;
			}
		}
	}
}
