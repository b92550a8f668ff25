/*
 * Covers the estate popup opened from the home title. It checks that a chosen estate is saved to
 * preferences and Constants, that the current estate is ticked and survives a simulated restart,
 * and that unfollowing the current estate selects the remaining one. It also covers the rules for
 * logged-out users, cached lists, a confirm without a choice, and the city chooser. Accounts are
 * set up through the stub server's flow endpoint, and the CMU_LIST cache is cleared so the popup
 * fetches a fresh list.
 */
package com.icbc.sd.labor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.FavCmuBean;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.location.LocationAndSelectCityActivity;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.main.SeedUser;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 55: switching the estate from the home title's popup. */
public class EstateSwitchTest extends HomeTabs {

	/**
	 * Opens the popup from the title and returns its list once an adapter has been set.
	 */
	private ListView openPopup() throws Exception {
		click(R.id.navbar_title);
		assertNotNull(a.findViewById(R.id.pop_select_estate_layout));
		idleFor(400); // the panel slides in, then the list is asked for
		ListView list = (ListView) a.findViewById(R.id.pop_select_estate_list);
		// The list gets its adapter only after the estates arrive, so the test waits before
		// reading any count.
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void chosenEstateIsSavedAndShown() throws Exception {
		SeedUser.login();
		DisplayUtils.removeCache("CMU_LIST");
		start();
		ListView list = openPopup();
		// The seed user follows exactly one estate.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Confirming saves the city and estate ids and names, closes the popup and updates the
		// title.
		click(R.id.pop_select_estate_btn);

		assertNull(a.findViewById(R.id.pop_select_estate_layout));
		assertEquals("1613", PreferenceUtils.getString(a, "city_id", ""));
		assertEquals("示例市", PreferenceUtils.getString(a, "city_name", ""));
		assertEquals("161302010003777", PreferenceUtils.getString(a, "estate_id", ""));
		assertEquals("示例社区", PreferenceUtils.getString(a, "estate_name", ""));
		assertEquals("示例社区", text(R.id.navbar_title));
		assertEquals("1613", Constants.cityId);
	}

	/** The logged-in member follows (flag 1) or unfollows (flag 0) an estate, as its web page does. */
	static void focus(String flag, String cmuId) throws Exception {
		// The session id is sent as dse_sessionId, so the change applies to the member who is
		// logged in.
		UserTestBase.call("https://www.labor-app.example/ehomeApp/app_ncmu.flowc", "flowActionName", "focus", "flag", flag,
				"cmuId", cmuId, "dse_sessionId", AppSession.getInstance().getSessionId());
	}

	/** A new member follows 示例社区; this follows 示例园区 too. */
	private static void newMemberFollowingTwoEstates() throws Exception {
		UserTestBase.newUser();
		focus("1", "161302010003888");
		// Dropping the cached list makes the next popup fetch the member's current two estates.
		DisplayUtils.removeCache("CMU_LIST");
	}

	/**
	 * Returns the name of the entry marked current, or null when no entry is marked.
	 */
	private static String ticked(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			FavCmuBean bean = (FavCmuBean) list.getAdapter().getItem(i);
			if (bean.isCurrent()) return bean.getCmuName();
		}
		return null;
	}

	@Test
	public void switchedEstateIsTickedGivesItsNoticesAndSurvivesARestart() throws Exception {
		newMemberFollowingTwoEstates();
		start();
		ListView list = openPopup();
		assertEquals("示例社区", ticked(list));
		// Choosing row 1 switches to 示例园区, which the reopened popup must then show as ticked.
		list.performItemClick(null, 1, 0);
		click(R.id.pop_select_estate_btn);
		assertEquals("示例园区", ticked(openPopup()));
		click(R.id.pop_select_estate_btn);
		// the property tab asks for the chosen estate's notices, which first need an identity check
		click(R.id.main_tabbar_wuye);
		waitUntil(() -> "加入前请先验证身份".equals(text(R.id.notice_title_tip)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.notice_title_tip).getVisibility());

		// a restart: the process's state starts over and the application starts again
		controller.pause().stop().destroy();
		Constants.estateId = Constants.estateName = Constants.cityId = Constants.cityName = "";
		// The application starts again over the same preferences, so the title and estateId
		// checked below must come from the saved choice.
		a.getApplication().onCreate();
		start();
		assertEquals("示例园区", text(R.id.navbar_title));
		assertEquals("161302010003888", Constants.estateId);
	}

	@Test
	public void unfollowingTheCurrentEstateSelectsTheRemainingOne() throws Exception {
		newMemberFollowingTwoEstates();
		start();
		ListView list = openPopup();
		assertEquals("示例社区", ticked(list));
		// The delete button on row 0 unfollows 示例社区, the estate that is currently selected.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_cmu_delete).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// The confirm button's tag holds the estate that is now selected.
		assertEquals("示例园区", ((FavCmuBean) a.findViewById(R.id.pop_select_estate_btn).getTag()).getCmuName());
	}

	@Test
	public void popupRules() throws Exception {
		AppSession.getInstance().logout();
		start();
		click(R.id.navbar_title); // no login: the login screen instead of the popup
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertNull(a.findViewById(R.id.pop_select_estate_layout));

		SeedUser.login();
		// A marker value that reveals whether confirming changes the saved estate.
		PreferenceUtils.putString(a, "estate_id", "unchanged");
		// a cached list is shown without asking the server
		DisplayUtils.writeCache("CMU_LIST", "[{\"cmuId\":\"161399990000001\",\"cmuName\":\"缓存小区\",\"cmuAddr\":\"\"}]");
		ListView list = openPopup();
		assertEquals("缓存小区", ((FavCmuBean) list.getAdapter().getItem(0)).getCmuName());
		// confirming without a choice only closes the popup
		click(R.id.pop_select_estate_btn);
		assertNull(a.findViewById(R.id.pop_select_estate_layout));
		assertEquals("unchanged", PreferenceUtils.getString(a, "estate_id", ""));

		openPopup();
		// The more button closes the popup and opens the city chooser.
		click(R.id.pop_select_estate_more);
		assertNull(a.findViewById(R.id.pop_select_estate_layout));
		assertEquals(LocationAndSelectCityActivity.class.getName(), next().getComponent().getClassName());
		// Cleared so the cached single entry does not carry over into later tests.
		DisplayUtils.removeCache("CMU_LIST");
		// choosing a city there keeps it
		LocationAndSelectCityActivity city = Robolectric.buildActivity(LocationAndSelectCityActivity.class).setup().get();
		((ListView) city.findViewById(R.id.select_city_list)).performItemClick(null, 0, 0);
		assertEquals("示例市", PreferenceUtils.getString(a, "city_name", ""));
		assertEquals("1613", Constants.cityId);
		// The chooser finishes itself once a city is chosen.
		assertTrue(city.isFinishing());
	}
}
