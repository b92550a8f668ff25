/*
 * Tests the older home activity, started through HomeTabs.startHome with a logged-out session. It
 * checks that there are four pages, that tab taps change both the selection and the page, and that
 * the version check writes an estate logo. It also checks that a tab tap while the "+" menu is
 * open only closes the menu. Posting a talk from that menu goes to login without a user and to the
 * post screen with one. Each step reads the screen state left by the one before, so the order
 * matters.
 */
package com.icbc.sd.labor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.fragment.HomeTabs;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.UserPostActivity;
import com.icbc.sd.labor.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the older community home — four tabs, the centre "+" menu and its version check. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void tabsPlusMenuAndVersionCheck() throws Exception {
		AppSession.getInstance().logout();
		// Clearing the logo first means the wait below proves that the version check wrote it.
		PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "estate_logo", "");
		ActivityController<MainActivity> c = HomeTabs.startHome();
		MainActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(a.findViewById(R.id.main_tabbar_home).isSelected());

		a.findViewById(R.id.main_tabbar_bank).performClick();
		// The bank tab is page index 2.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(a.findViewById(R.id.main_tabbar_bank).isSelected());
		assertFalse(a.findViewById(R.id.main_tabbar_home).isSelected());

		// the version check answers with the estate logo
		waitUntil(() -> !PreferenceUtils.getString(a, "estate_logo", "").isEmpty());

		// "+" opens the menu; a tab tap while it is open only closes it
		a.findViewById(R.id.main_tabbar_plus).performClick();
		assertNotNull(a.findViewById(R.id.pop_select_menus_layout));
		a.findViewById(R.id.main_tabbar_myself).performClick();
		// The menu's layout is gone from the view tree, and the page has not changed.
		assertNull(a.findViewById(R.id.pop_select_menus_layout));
		assertEquals(2, pager.getCurrentItem());

		// posting a talk needs a login
		a.findViewById(R.id.main_tabbar_plus).performClick();
		a.findViewById(R.id.pop_menu_post_talk).performClick();
		// Picking an entry also closes the menu, before the next screen starts.
		assertNull(a.findViewById(R.id.pop_select_menus_layout));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		SeedUser.login();
		a.findViewById(R.id.main_tabbar_plus).performClick();
		a.findViewById(R.id.pop_menu_post_talk).performClick();
		assertEquals(UserPostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Destroying the activity also ends the clock thread started by startHome.
		c.destroy();
	}
}
