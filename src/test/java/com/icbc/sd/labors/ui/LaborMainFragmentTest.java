/*
 * Robolectric tests of the labor home tab. Each test starts LaborMainActivity, reaches the home
 * fragment's view through LaborMainFragment.getInstance(), and taps its lists, grid menu, banner
 * and sign-in button, then reads the Intent each tap queued through next(). Network replies arrive
 * asynchronously, so every assertion on loaded content waits behind waitUntil. The first test
 * checks two things: the cached home data is shown before any reply, and the reply is written back
 * to that cache. The third test follows the sign-in button through the logged-out, logged-in and
 * dead-session states.
 */
package com.icbc.sd.labors.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.menu.SquareMainActivity;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;
import com.icbc.sd.labor.utils.RequestQueueManager;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class LaborMainFragmentTest extends LaborUiTestBase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The row view is built from the adapter itself so the click carries a real view. The Intent
	 * that the click started is returned, or null when the row starts nothing.
	 */
	private static Intent clickRow(ListView list, int row, LaborMainActivity a) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return next(a);
	}

	@Test
	public void homeReplaysTheCacheThenShowsServerPoliciesNoticesGoodsAndWeather() throws Exception {
		// The cache is seeded with a single policy so cached content (one row) can be told apart
		// from the server reply (more than one row, asserted further down).
		DisplayUtils.writeCache("LABOR_MAIN_DATA",
				"{\"retCode\":\"0\",\"policy_list\":[{\"title\":\"缓存里的政策\",\"createTime\":\"2016-01-01\",\"url\":\"/p\"}]}");
		RequestQueue queue = RequestQueueManager.getRequestQueue();
		// Stopping the Volley queue holds network requests back, so the assertion below can only
		// see what was replayed from LABOR_MAIN_DATA. Restarting the queue afterwards lets the
		// reply through.
		queue.stop();
		LaborMainActivity a = start(LaborMainActivity.class);
		View root = LaborMainFragment.getInstance().getView();
		ListView policies = root.findViewById(R.id.fragment_main_policy_list);
		assertEquals("缓存里的政策", text(policies.getAdapter().getView(0, null, policies), R.id.item_labor_main_policy_title));
		queue.start();

		ListView goods = root.findViewById(R.id.fragment_main_deal_goods_list);
		// Waits on both the goods list and the weather text, because the assertions below read
		// content from each of them.
		waitUntil(() -> goods.getAdapter().getCount() > 0 && !text(root, R.id.main_fragment_weather).isEmpty());
		assertTrue(policies.getAdapter().getCount() > 1);
		assertEquals("济南", text(root, R.id.main_fragment_city));
		assertEquals(View.VISIBLE, root.findViewById(R.id.labor_main_ad).getVisibility());
		ViewPager banner = root.findViewById(R.id.labor_main_ad_banner);
		assertTrue(banner.getAdapter().getCount() > 0);

		Intent policy = clickRow(policies, 0, a);
		assertEquals(ICBCSDWebActivity.class.getName(), policy.getComponent().getClassName());
		assertEquals("政策详情", policy.getStringExtra("title"));
		assertTrue(policy.getStringExtra("url").startsWith("https://www.portal.example/"));
		assertEquals("商品详情", clickRow(goods, 0, a).getStringExtra("title"));
		// Taps the banner's first page and expects a web page on the bank portal rather than the
		// policy portal.
		click(banner.getChildAt(0));
		assertTrue(next(a).getStringExtra("url").startsWith("https://www.bank-portal.example/"));
		// The seeded cache string had no goods_list, so finding it here proves the server reply
		// replaced the cache.
		assertTrue(DisplayUtils.readCache("LABOR_MAIN_DATA").contains("goods_list"));
	}

	@Test
	public void menuOpensItsFiveTargets() {
		LaborMainActivity a = start(LaborMainActivity.class);
		View root = LaborMainFragment.getInstance().getView();
		assertEquals("政策中心", text(root, R.id.grid_menu_title_1));
		click(root.findViewById(R.id.grid_menu_layout_1));
		assertEquals(LaborPolicyActivity.class.getName(), next(a).getComponent().getClassName());
		click(root.findViewById(R.id.grid_menu_layout_2));
		// Grid item 2 does not start a screen. It switches the activity's own ViewPager to page 1,
		// so nothing is read from next() here.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem());
		click(root.findViewById(R.id.grid_menu_layout_3));
		assertEquals(LaborAdviseActivity.class.getName(), next(a).getComponent().getClassName());
		click(root.findViewById(R.id.grid_menu_layout_4));
		assertEquals(SquareMainActivity.class.getName(), next(a).getComponent().getClassName());
		click(root.findViewById(R.id.grid_menu_layout_5));
		Intent notice = next(a);
		assertEquals("活动通知", notice.getStringExtra("title"));
		assertTrue(notice.getStringExtra("url").endsWith("activityNoticeList.jsp?unId=370100000001"));
		click(root.findViewById(R.id.main_fragment_policy_more));
		assertEquals(LaborPolicyActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void signInNeedsLoginGivesPointsAndFailsOnADeadSession() throws Exception {
		LaborMainActivity a = start(LaborMainActivity.class);
		View root = LaborMainFragment.getInstance().getView();
		click(root.findViewById(R.id.main_fragment_signin));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

		// login() fills AppSession directly over HTTP. The same fragment instance is reused,
		// without restarting the activity, to retry the sign-in.
		login();
		click(root.findViewById(R.id.main_fragment_signin));
		waitUntil(() -> text(root, R.id.main_fragment_signin).equals("已签到"));
		assertEquals("已签到", text(root, R.id.main_fragment_signin));
		// After a successful sign-in, the "sign" preference holds today's date formatted as
		// yyyyMMdd.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), PreferenceUtils.getString(a, "sign"));
		assertEquals("已获得积分 : " + AppSession.getInstance().getPoints() + "分", text(root, R.id.main_fragment_signin_tips));
		assertTrue(Integer.parseInt(AppSession.getInstance().getPoints()) > 0);

		// Posting signOut with the current session id ends that session on the server while
		// AppSession still holds it. The next sign-in request is therefore refused, and the button
		// must show 签到失败.
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.portal.example/portal/ehomeApp/signoff.flowc").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("flowActionName=signOut&dse_sessionId=" + AppSession.getInstance().getSessionId()).getBytes("UTF-8"));
		}
		c.getInputStream().close();
		click(root.findViewById(R.id.main_fragment_signin));
		waitUntil(() -> text(root, R.id.main_fragment_signin).equals("签到失败"));
		assertEquals("签到失败", text(root, R.id.main_fragment_signin));
	}
}
