package com.icbc.sd.labor.settings;

import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.utils.MessageDao;

class MessageLoadRunnable implements Runnable {

	final UserMessageActivity activity;

	MessageLoadRunnable(UserMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MessageDao dao = new MessageDao(activity.thisActivity);
		// All three lists are rebuilt from the database on each run; a message counts as read when
		// getRead() is above zero.
		activity.messages.clear();
		activity.readMessages.clear();
		activity.unreadMessages.clear();

		activity.messages.addAll(dao.queryMessages(activity.currentTab));

		for (int i = 0; i < activity.messages.size(); i++) {
			MsgBean msgBean = activity.messages.get(i);
			if (msgBean.getRead() > 0) {
				activity.readMessages.add(msgBean);
			} else {
				activity.unreadMessages.add(msgBean);
			}
		}

		// With no pager adapter yet the tabs are built first; later runs only refresh.
		if (activity.pagerAdapter == null) {
			activity.msgReceiver.sendEmptyMessage(13313);
		} else {
			activity.msgReceiver.sendEmptyMessage(13314);
		}

		activity.saveRecentMsgId(dao);

		// The server is asked only until a first load has completed.
		if (!activity.loaded) {
			activity.requestMessages();
		}
	}

}
