package com.icbc.sd.labor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.fragment.HomeTabs;
import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.utils.MessageDao;
import com.icbc.sd.labor.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 69: a pushed message is kept for the message centre and lights the home's red dot. */
public class PushMessageReceiverTest extends AppTestBase {

	@Test
	public void pushedMessageIsStoredAndShownAsUnread() throws Exception {
		ActivityController<MainActivity> c = HomeTabs.startHome();
		MainActivity a = c.get();
		PreferenceUtils.putInt(a, "show_tips", 0);
		View dot = a.findViewById(R.id.estate_main_top_message_tips);
		dot.setVisibility(View.GONE);

		a.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
				"{\"id\":\"900001\",\"title\":\"停电通知\",\"content\":\"明日检修\",\"date\":\"2016-03-08 09:00:00\",\"type\":1,\"cate\":3}"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the broadcast is delivered

		assertEquals(1, PreferenceUtils.getInt(a, "show_tips", 0));
		assertEquals(View.VISIBLE, dot.getVisibility());
		boolean kept = false;
		for (MsgBean m : new MessageDao(a).queryMessages(-1)) kept |= "900001".equals(m.getId()) && "停电通知".equals(m.getTitle());
		assertTrue(kept);
		c.destroy();
	}
}
