package com.icbc.sd.labor.settings;

import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.utils.MessageDao;

import java.util.List;

class MessageLoadRunnable implements Runnable {

	final UserMessageActivity activity;

	MessageLoadRunnable(UserMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MessageDao dao = new MessageDao(activity.thisActivity);
		// The lists are shown by the pager's list views, so they are rebuilt on the main thread:
		// the rows read here travel with the message to UserMessageHandler.
		List<MsgBean> rows = dao.queryMessages(activity.currentTab);

		// With no pager adapter yet the tabs are built first; later runs only refresh.
		if (activity.pagerAdapter == null) {
			activity.msgReceiver.obtainMessage(13313, rows).sendToTarget();
		} else {
			activity.msgReceiver.obtainMessage(13314, rows).sendToTarget();
		}

		activity.saveRecentMsgId(dao);

		// The server is asked only until a first load has completed.
		if (!activity.loaded) {
			activity.requestMessages();
		}
	}

}
