/*
 * Tests the home's message dot. A new user is created, then a push broadcast carrying a JSON
 * message is sent. That sets the "show_tips" preference to 1 and shows the dot. Tapping the
 * message area starts the message centre, built here from the intent the home started. The centre
 * then clears the flag and the dot, and stores the messages in MessageDao.
 */
package com.icbc.sd.labor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.fragment.HomeTabs;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.settings.UserMessageActivity;
import com.icbc.sd.labor.utils.MessageDao;
import com.icbc.sd.labor.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 69: a push lights the home's red dot; the message centre fetches the messages and clears it. */
public class PushMessageReceiverTest extends AppTestBase {

	@Test
	public void pushLightsTheDotAndTheMessageCentreClearsIt() throws Exception {
		UserTestBase.newUser(); // the backend replacement greets every new member with a message
		ActivityController<MainActivity> c = HomeTabs.startHome();
		MainActivity a = c.get();
		View dot = a.findViewById(R.id.estate_main_top_message_tips);
		// The dot starts hidden for a user with no push yet.
		assertEquals(View.GONE, dot.getVisibility());

		a.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
				"{\"id\":\"900001\",\"title\":\"停电通知\",\"content\":\"明日检修\",\"date\":\"2016-03-08 09:00:00\",\"type\":1,\"cate\":3}"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the broadcast is delivered
		// The flag is read with a default of 0, so a 1 proves the receiver wrote it.
		assertEquals(1, PreferenceUtils.getInt(a, "show_tips", 0));
		assertEquals(View.VISIBLE, dot.getVisibility());

		a.findViewById(R.id.estate_main_top_message_layout).performClick();
		UserMessageActivity centre = Robolectric.buildActivity(UserMessageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		waitUntil(() -> dot.getVisibility() == View.GONE);
		// The default here is 1, so reading 0 proves the flag was cleared and not simply missing.
		assertEquals(0, PreferenceUtils.getInt(a, "show_tips", 1));
		assertFalse(new MessageDao(a).queryMessages(-1).isEmpty()); // the centre stored what it fetched
		centre.finish();
		c.destroy();
	}
}
