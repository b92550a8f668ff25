/*
 * Tests the home tab on the older home screen. The first test logs in the seed user, waits for
 * views that are filled from the server, and checks the news, deal and weather views. It then
 * clicks a news row, a menu entry, the scan button and the sign-in button, and reads each started
 * intent with next() right after its click. The second test builds the home twice, to check that
 * the menu pager is not filled a second time.
 */
package com.icbc.sd.labor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.main.SeedUser;
import com.icbc.sd.labor.menu.ActMainActivity;
import com.icbc.sd.labor.qrcode.QRCodeScanActivity;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Job 54: the community home tab — main data, weather, menu, news, QR scan and the daily sign-in. */
public class MainFragmentTest extends HomeTabs {

	@Test
	public void homeShowsServerDataAndOpensItsEntries() throws Exception {
		SeedUser.login(); // the member's own estate is the home's until another is chosen
		start();
		// Waiting on this label marks the arrival of the main data, on which the list checks below
		// depend.
		waitUntil(() -> text(R.id.main_fragment_people_count).startsWith("本小区人数："));
		ListView news = (ListView) a.findViewById(R.id.main_fragment_news_list);
		assertEquals(2, news.getAdapter().getCount());
		assertTrue(((ListView) a.findViewById(R.id.fragment_main_deal_list)).getAdapter().getCount() > 0);
		waitUntil(() -> !text(R.id.main_fragment_weather).isEmpty());
		assertTrue(text(R.id.main_fragment_weather).length() > 0);

		// A null view with position 0 and id 0 calls the list's item listener for the first row.
		news.performItemClick(null, 0, 0);
		Intent web = next();
		assertEquals(ICBCSDWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.labor.example/portal/ehomeApp/news/detail.jsp?id=T1", web.getStringExtra("url"));
		// Both flags must be true on the web intent; the false defaults make a missing extra fail.
		assertTrue(web.getBooleanExtra("rename", false) && web.getBooleanExtra("close", false));

		click(R.id.grid_menu_layout_1); // 活动
		assertEquals(ActMainActivity.class.getName(), next().getComponent().getClassName());
		click(R.id.main_qr_scan_btn);
		assertEquals(QRCodeScanActivity.class.getName(), next().getComponent().getClassName());

		// signing in for points needs a login first
		AppSession.getInstance().logout();
		// Logged out, the sign-in tap leads to the login screen instead of a request.
		click(R.id.main_fragment_signin);
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		SeedUser.login();
		click(R.id.main_fragment_signin);
		waitUntil(() -> "已签到".equals(text(R.id.main_fragment_signin)));
		assertEquals("已签到", text(R.id.main_fragment_signin));
		// The day of the sign-in is kept under "sign" as eight digits: year, month, day.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), PreferenceUtils.getString(a, "sign", ""));
		assertTrue(text(R.id.main_fragment_signin_tips).startsWith("已获得积分 : "));
	}

	@Test
	public void homeOpenedAgainShowsItsMenuOnce() throws Exception {
		start();
		close();
		start(); // the home tab's fragment is shared, so its view is built again
		// A count of 1 means that rebuilding the view did not add a second menu page to the pager.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.main_framgment_menu_pager)).getAdapter().getCount());
	}
}
