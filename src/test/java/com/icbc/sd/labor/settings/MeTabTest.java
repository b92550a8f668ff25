/*
 * Tests the Me tab of the main screen. meTab builds the home activity, moves its pager to page 2
 * and idles the looper so the fragment attaches. opened and row click a view or list row and
 * reduce the started intent to a class name, title and url for matching. The signed-in test checks
 * the order badges and every link; the signed-out test checks the login entry. The controller is
 * kept so that teardown can destroy the home screen after each test.
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labors.ui.LaborMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 28 (the Me tab with order badges) and 29-31 (the web pages it opens). */
public class MeTabTest extends UserTestBase {

	private ActivityController<LaborMainActivity> home;

	/** The tabs are kept fragments: the home screen is destroyed after each test so the next one can take them. */
	@After
	public void destroyHome() {
		// meTab must have run in every test, or home is null here.
		home.pause().stop().destroy();
	}

	private Activity meTab() {
		home = Robolectric.buildActivity(LaborMainActivity.class).setup();
		LaborMainActivity a = home.get();
		((ViewPager) a.findViewById(R.id.main_viewpager)).setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return a;
	}

	private static String opened(Activity a, int id) {
		click(a, id);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Joining the short class name, title and url lets one contains or regex check cover all
		// three.
		return i.getComponent().getShortClassName() + " " + i.getStringExtra("title") + " " + i.getStringExtra("url");
	}

	private static String row(Activity a, int position) {
		((ListView) a.findViewById(R.id.setting_fragment_menu_grid)).performItemClick(null, position, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent().getShortClassName() + " " + i.getStringExtra("url");
	}

	@Test
	public void badgesAndPages() throws Exception {
		signIn("13800000000", "abc12345"); // the seed member: orders 1 to pay, 2 to ship, 1 to review
		Activity a = meTab();
		// The ship badge appearing means the order counts have been fetched.
		waitUntil(() -> a.findViewById(R.id.setting_fragment_order_to_ship_tips).getVisibility() == View.VISIBLE);
		assertEquals("1 2 1", text(a, R.id.setting_fragment_order_to_pay_tips) + " " + text(a, R.id.setting_fragment_order_to_ship_tips)
				+ " " + text(a, R.id.setting_fragment_order_to_comment_tips));
		// A count of zero hides its badge, as the seed member has no orders to receive.
		assertEquals(View.GONE, a.findViewById(R.id.setting_fragment_order_to_receive_tips).getVisibility());
		assertEquals(AppSession.getInstance().getUserNick(), text(a, R.id.setting_fragment_name));

		assertTrue(opened(a, R.id.setting_fragment_name).contains("UserInfomationSettingActivity"));
		assertTrue(opened(a, R.id.setting_fragment_setting).contains("UserSettingActivity"));
		assertTrue(opened(a, R.id.setting_fragment_notification).contains("UserMessageActivity"));
		// All orders open the web activity with orderState 99; each status shortcut passes its own
		// code, such as 00 or 06.
		assertTrue(opened(a, R.id.setting_fragment_all_orders).matches(".*ICBCSDWebActivity 全部订单 .*myOrder2\\.jsp.*orderState=99.*"));
		assertTrue(opened(a, R.id.setting_fragment_order_to_pay_layout).matches(".*待付款 .*orderState=00.*"));
		assertTrue(opened(a, R.id.setting_fragment_order_to_cancel_layout).matches(".*退款/售后 .*orderState=06.*"));
		assertTrue(row(a, 0).contains("labor/user/memberbound.jsp?"));
		assertTrue(row(a, 1).contains("UserStoryListActivity"));
		assertTrue(row(a, 2).contains("my_focus_goods.jsp"));
		assertTrue(row(a, 3).contains("my_focus_shops.jsp"));
		assertTrue(row(a, 4).contains("shop/myAddress.jsp"));
		assertTrue(row(a, 5).contains("appUser/myPointSign.jsp"));
	}

	@Test
	public void signedOutShowsLogin() throws Exception {
		// Signed out, the name view reads "登录", the avatar opens login and the badges stay hidden.
		AppSession.getInstance().logout();
		Activity a = meTab();
		assertEquals("登录", text(a, R.id.setting_fragment_name));
		assertTrue(opened(a, R.id.setting_fragment_icon).contains("LoginActivity"));
		assertEquals(View.GONE, a.findViewById(R.id.setting_fragment_order_to_pay_tips).getVisibility());
	}
}
