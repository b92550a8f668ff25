/*
 * Turns the cache-clear start and end codes sent by CacheClearThread into showing and dismissing a
 * progress dialog. It holds the activity weakly, so a closed settings screen is neither kept alive
 * nor touched.
 */
package com.icbc.sd.labor.settings;

import android.os.Handler;
import android.os.Message;

import com.icbc.sd.labor.utils.DialogUtils;

import java.lang.ref.WeakReference;

class UserSettingHandler extends Handler {
	
	private WeakReference<UserSettingActivity> activityRef;
	
	public UserSettingHandler(UserSettingActivity activity) {
		activityRef = new WeakReference<UserSettingActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		UserSettingActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 34817: // 开始清理缓存
				DialogUtils.showProgressDialog(activity, "请稍等").show();
				break;
			case 34818: // 清理缓存结束
				DialogUtils.dismissDialog();
				break;
			}
		}
	}
	
}
