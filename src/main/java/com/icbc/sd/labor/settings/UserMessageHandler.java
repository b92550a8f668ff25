/*
 * Takes message rows loaded off the main thread by MessageLoadRunnable and rebuilds the activity's
 * all, read and unread lists on the handler's looper. It then either builds the tabs or refreshes
 * the existing pager adapter. The activity is held weakly, so messages for a closed screen are
 * ignored.
 */
package com.icbc.sd.labor.settings;

import android.os.Handler;
import android.os.Message;

import com.icbc.sd.labor.beans.MsgBean;

import java.lang.ref.WeakReference;
import java.util.List;

class UserMessageHandler extends Handler {

	private WeakReference<UserMessageActivity> activityRef;

	public UserMessageHandler(UserMessageActivity activity) {
		this.activityRef = new WeakReference<UserMessageActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		UserMessageActivity activity = activityRef.get();
		if (activity != null) {
			// All three lists are rebuilt from the rows read by MessageLoadRunnable; a message
			// counts as read when getRead() is above zero.
			List<MsgBean> rows = (List<MsgBean>) msg.obj;
			// Clearing before addAll keeps a repeated load from doubling rows in any of the lists.
			activity.messages.clear();
			activity.readMessages.clear();
			activity.unreadMessages.clear();
			activity.messages.addAll(rows);
			for (int i = 0; i < activity.messages.size(); i++) {
				MsgBean msgBean = activity.messages.get(i);
				if (msgBean.getRead() > 0) {
					activity.readMessages.add(msgBean);
				} else {
					activity.unreadMessages.add(msgBean);
				}
			}
			// The what code only picks the follow-up step; the rebuild above runs for both codes
			// and for unknown ones.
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
