/*
 * Receives messages on the thread of the looper it was created on. Code 8225 dismisses the
 * progress dialog, and 8226 shows msg.obj as a toast. Messages are dropped once the activity has
 * been collected.
 */
package com.icbc.sd.labor.login;

import android.os.Handler;
import android.os.Message;

import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.MessageUtils;

import java.lang.ref.WeakReference;

class LoginHandler extends Handler {

	/**
	 * Held weakly, so a queued message does not keep a finished activity alive.
	 */
	private WeakReference<LoginActivity> activityRef;

	public LoginHandler(LoginActivity activity) {
		activityRef = new WeakReference<LoginActivity>(activity);
	}	

	@Override
	public void handleMessage(Message msg) {
		LoginActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			// 隐藏进度条
			case 8225:
				DialogUtils.dismissDialog();
				break;
			// 显示提示消息
			case 8226:
				MessageUtils.showToast(activity, (String)msg.obj);
				break;
			default:
				break;
			}
		}
	}

}
