/*
 * Tests the "me" tab of the older home. Logged out, it shows the login label, and the to-pay row
 * leads to the login screen. After logging in without restarting the screen, grid positions 0 to 2
 * must open pages that carry the current session id. Position 6 opens the share screen, and the
 * two order rows pass different order states. Each started intent is read with next() right after
 * its tap.
 */
package com.icbc.sd.labor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.main.SeedUser;
import com.icbc.sd.labor.settings.APPShareActivity;

import org.junit.Test;

/** Job 59: the old "me" tab — its grid and order rows open the user's pages. */
public class SettingFragmentTest extends HomeTabs {

	@Test
	public void gridAndOrderRows() throws Exception {
		AppSession.getInstance().logout();
		start();
		click(R.id.main_tabbar_myself);
		assertEquals("登录", text(R.id.setting_fragment_name));
		click(R.id.setting_fragment_order_to_pay_layout);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

		// The login happens after the tab is shown, so the checks below hold only if the rows read
		// the session when they are tapped.
		SeedUser.login();
		GridView grid = (GridView) a.findViewById(R.id.setting_fragment_menu_grid);
		String[] pages = { "/appUser/myComunity2.jsp", "/appBank/myFinance2.jsp", "/cmuActivity/myActivity2.jsp" };
		for (int i = 0; i < pages.length; i++) {
			// Position and id are both i. The page list gives the path expected for each of the
			// first three cells.
			grid.performItemClick(null, i, i);
			String url = next().getStringExtra("url");
			// The URL is the assertion's message, so a failure shows the actual address.
			assertTrue(url, url.contains(pages[i]) && url.contains("dse_sessionId=" + AppSession.getInstance().getSessionId()));
		}
		grid.performItemClick(null, 6, 6);
		assertEquals(APPShareActivity.class.getName(), next().getComponent().getClassName());
		click(R.id.setting_fragment_order_to_pay_layout);
		// The to-pay row passes orderState 00; the all-orders row, below, passes 99.
		assertTrue(next().getStringExtra("url").contains("orderState=00"));
		click(R.id.setting_fragment_all_orders);
		assertTrue(next().getStringExtra("url").contains("orderState=99"));
	}
}
