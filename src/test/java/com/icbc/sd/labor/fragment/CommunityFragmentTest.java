/*
 * Two scenarios for the property tab, each starting logged out. The first checks which estate the
 * tab follows when none has been chosen and members log in one after another. The second checks
 * how the notice list, menu buttons and manager toggle behave before and after the seed user logs
 * in. logIn drives the real login screen instead of setting the session, so the tab's reload at
 * login is what gets exercised.
 */
package com.icbc.sd.labor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.menu.CommManagerActivity;
import com.icbc.sd.labor.menu.UserRepairActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 56: the community tab — its notices (handed on from NoticeListEvent, reloaded at login), menu and manager toggle. */
public class CommunityFragmentTest extends HomeTabs {

	/**
	 * Types the phone number and the shared test password into the login screen and submits;
	 * callers wait afterwards because the results arrive later.
	 */
	private static void logIn(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		UserTestBase.type(login, R.id.login_new_user, phone);
		UserTestBase.type(login, R.id.login_new_pass, UserTestBase.PASSWORD);
		UserTestBase.click(login, R.id.login_new_submit);
	}

	@Test
	public void withNoEstateChosenTheTabFollowsTheLaterMembersEstate() throws Exception {
		String phone = UserTestBase.newUser(); // a member of 示例园区 only
		// Follows estate 161302010003888 and unfollows 161302010003777, which is what leaves this
		// member with 示例园区 only.
		EstateSwitchTest.focus("1", "161302010003888");
		EstateSwitchTest.focus("0", "161302010003777");
		AppSession.getInstance().logout();
		start();
		click(R.id.main_tabbar_wuye);
		ListView notices = (ListView) a.findViewById(R.id.cmu_notice_list);
		logIn("13800000000");
		// The seed user's login first reloads the tab with that member's two notices.
		waitUntil(() -> notices.getAdapter().getCount() == 2);
		AppSession.getInstance().logout(); // as 设置's sign-out
		// After the second login, the tab shows the new member's estate, whose notices first need
		// an identity check.
		logIn(phone);
		waitUntil(() -> "加入前请先验证身份".equals(text(R.id.notice_title_tip)));
		assertEquals("加入前请先验证身份", text(R.id.notice_title_tip));
		assertEquals("示例园区", text(R.id.navbar_title));
	}

	@Test
	public void noticesReloadAtLoginMenuAndManagerToggle() throws Exception {
		AppSession.getInstance().logout();
		// Clearing the cached notices makes the tab load them afresh.
		DisplayUtils.removeCache("CMU_NOTICE_DATA");
		start();
		click(R.id.main_tabbar_wuye);
		ListView notices = (ListView) a.findViewById(R.id.cmu_notice_list);
		// Before any login, the tab lists the notices of every estate.
		waitUntil(() -> notices.getAdapter().getCount() == 3); // no estate yet: every estate's notices
		// a login on the login screen reloads the tab with the member's estate
		logIn("13800000000");
		waitUntil(() -> notices.getAdapter().getCount() == 2);
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.notice_title_tip).getVisibility());
		// Binding row 0 with no recycled view shows the pinned notice first, with its prefix.
		View first = notices.getAdapter().getView(0, null, notices);
		assertEquals("[置顶] 社区停水通知", String.valueOf(((android.widget.TextView) first.findViewById(R.id.item_notice_title)).getText()));

		// Position 1, the second notice, opens its page with id 2 and the refresh flag set.
		notices.performItemClick(null, 1, 1);
		Intent web = next();
		assertEquals(ICBCSDWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.portal.example/app/estate/notice.jsp?id=2", web.getStringExtra("url"));
		assertTrue(web.getBooleanExtra("refresh", false));

		click(R.id.menu_right_second); // 缴费
		assertTrue(next().getStringExtra("url").contains("/appPay/myPay.jsp"));
		click(R.id.menu_left_second); // 报修: the repair screen opens the user's repair records
		assertEquals(UserRepairActivity.class.getName(), next().getComponent().getClassName());
		// UserRepairActivity is built separately to show that it forwards to the repair records
		// page and finishes itself.
		UserRepairActivity repair = Robolectric.buildActivity(UserRepairActivity.class).setup().get();
		assertTrue(shadowOf(repair).getNextStartedActivity().getStringExtra("url").contains("/userRepair/myRepair.jsp"));
		assertTrue(repair.isFinishing());

		// the seed user manages this estate, so the console toggle shows
		assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_commu_role_toggle).getVisibility());
		click(R.id.fragment_commu_role_toggle);
		assertEquals(CommManagerActivity.class.getName(), next().getComponent().getClassName());
	}
}
