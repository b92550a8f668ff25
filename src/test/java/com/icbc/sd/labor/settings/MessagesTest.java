/*
 * Tests the message centre. Opening it fetches new messages on a worker thread and saves them
 * through MessageDao. It records the highest stored id and clears the tip flag. The unread, read
 * and full lists live on the activity. Edit mode offers mark-all-read and delete, which act on the
 * local store; destroying the activity must end its single loading thread.
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.utils.MessageDao;
import com.icbc.sd.labor.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 32: the message centre fetches new messages once, stores them, and marks or deletes them locally. */
public class MessagesTest extends UserTestBase {

	private static boolean has(java.util.List<MsgBean> list, String title) {
		// Messages are matched by title only, because the test does not know their ids.
		for (MsgBean m : list) if (title.equals(m.getTitle())) return true;
		return false;
	}

	@Test
	public void fetchMarkReadAndDelete() throws Exception {
		newUser(); // the backend replacement greets every new member with a message
		UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		// The adapter check waits until the tabs exist as well as the data.
		waitUntil(() -> has(a.unreadMessages, "欢迎加入") && a.pagerAdapter != null);
		TabLayout tabs = a.findViewById(R.id.message_tabs);
		assertEquals("未读 已读 全部", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
		assertTrue(has(a.messages, "欢迎加入") && a.readMessages.isEmpty());
		// The recent id must equal the highest id saved locally.
		assertEquals(new MessageDao(a).getMaxMsgId(), PreferenceUtils.getString(a, "recent_msg_id"));
		// The default of 1 means this passes only if the activity wrote 0.
		assertEquals(0, PreferenceUtils.getInt(a, "show_tips", 1));

		click(a, R.id.user_message_edit);
		assertEquals("取消", text(a, R.id.user_message_edit));
		assertEquals(View.VISIBLE, a.findViewById(R.id.message_pagers_control_bar).getVisibility());
		assertEquals("全部已读", text(a, R.id.user_message_read_already_btn));
		// In edit mode the left control marks all messages read and leaves edit mode, restoring
		// the "编辑" label.
		click(a, R.id.user_message_read_already_btn);
		waitUntil(() -> a.unreadMessages.isEmpty());
		assertTrue(has(a.readMessages, "欢迎加入"));
		assertEquals("编辑", text(a, R.id.user_message_edit));

		click(a, R.id.user_message_edit);
		click(a, R.id.user_message_del_btn);
		waitUntil(() -> a.messages.isEmpty());
		// The stored rows are removed along with the in-memory lists.
		assertTrue(new MessageDao(a).queryMessages(-1).isEmpty());
	}

	@Test
	public void closingEndsTheLoadingThread() throws Exception {
		newUser();
		// A snapshot of live threads lets the test isolate the one the activity creates.
		List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
		ActivityController<UserMessageActivity> c = Robolectric.buildActivity(UserMessageActivity.class).setup();
		waitUntil(() -> c.get().loaded && c.get().pagerAdapter != null);
		List<Thread> workers = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("pool-")) workers.add(t);
		assertEquals(1, workers.size());
		c.pause().stop().destroy();
		// The five-second join bounds the wait, and the worker must be dead after destroy.
		workers.get(0).join(5000);
		assertFalse(workers.get(0).isAlive());
	}
}
