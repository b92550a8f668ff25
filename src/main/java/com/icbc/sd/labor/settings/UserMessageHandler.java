package com.icbc.sd.labor.settings;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UserMessageHandler extends Handler {

	/**
	 * Held weakly so a pending message does not keep a closed activity alive.
	 */
	private WeakReference<UserMessageActivity> activityRef;

	public UserMessageHandler(UserMessageActivity activity) {
		this.activityRef = new WeakReference<UserMessageActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		UserMessageActivity activity = activityRef.get();
		if (activity != null) {
			// Codes come from MessageLoadRunnable, which sends 13314 only once pagerAdapter
			// exists.
			switch (msg.what) {
			case 13313: // 尚无适配器，初始化标签页
				activity.setupTabs();
				break;
			case 13314: // 已有适配器，刷新
				activity.pagerAdapter.refresh();
				break;
			default:
				break;
			}
		}
	}

}
