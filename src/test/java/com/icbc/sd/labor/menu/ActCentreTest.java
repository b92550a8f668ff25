/*
 * Drives the activity centre as a user would. The main screen lists activity types, and clicking a
 * type's title starts the list screen with that type's code. Clicking a list row then starts the
 * web screen on that activity's detail page. Each started Intent is captured with shadowOf and
 * passed to buildActivity, so every screen is built from exactly what the previous one sent.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.web.ICBCSDWebActivity;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 47-49: the activity centre by type, one type's list, an activity's detail page. */
// the JDK's own TLS talks to the backend replacement
public class ActCentreTest extends AppTestBase {

	@Test
	public void centreOpensTypeListAndDetail() throws Exception {
		ActMainActivity main = Robolectric.buildActivity(ActMainActivity.class).setup().get();
		ListView types = (ListView) main.findViewById(R.id.act_main_list);
		// The adapter is set only once the types have loaded, so reading the count earlier would
		// fail on a null adapter.
		waitUntil(() -> types.getAdapter() != null);
		assertEquals(6, types.getAdapter().getCount());
		// the first type's title opens its list
		types.getAdapter().getView(0, null, types).findViewById(R.id.item_act_list_title).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ActListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("6", open.getStringExtra("code"));

		ActListActivity list = Robolectric.buildActivity(ActListActivity.class, open).setup().get();
		// responded turns true when the list request returns; acts and totalCount are read only
		// after that.
		waitUntil(() -> list.responded);
		assertTrue(list.acts.size() > 0);
		// the first page holds up to 10
		assertEquals(Math.min(10, list.totalCount), list.acts.size());
		assertTrue(UserTestBase.shows(list, list.acts.get(0).acTitle));
		shadowOf((ListView) list.findViewById(R.id.act_list)).performItemClick(0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ICBCSDWebActivity.class.getName(), detail.getComponent().getClassName());
		// The detail link carries the first activity's acId as a query value.
		assertTrue(detail.getStringExtra("url").contains("activityDetail.jsp?acId=" + list.acts.get(0).acId));
	}
}
