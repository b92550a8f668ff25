/*
 * Exercises the settings menu and the screens it opens, using a new user's session. Each list row
 * is tapped and the intent it started is checked; then cache clearing and sign out are verified,
 * followed by the feedback form and the about screen's version check. Sign out is confirmed on
 * both ends: the session singleton no longer reports a login, and a server call with the old
 * session id answers retcode "-1".
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.utils.DialogUtils;

import java.io.File;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 33, 9, 35, 16 (the settings menu), 34 (feedback) and 5 (about / version check). */
public class SettingsMenuTest extends UserTestBase {

	/**
	 * performItemClick is given a null view and id 0, so the list's listener only sees the
	 * position; the returned intent is the next plain start, or null if the row started nothing.
	 */
	private static Intent tap(Activity a, int list, int position) {
		((ListView) a.findViewById(list)).performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void menuRowsClearCacheAndSignOut() throws Exception {
		String phone = newUser();
		Activity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// Positions count within each list: list 1 row 0 is the profile and row 1 a web page whose
		// url names the address page; list 2 rows 0, 1 and 3 open feedback, the terms asset and
		// about, and row 2 clears the cache.
		assertEquals(UserInfomationSettingActivity.class.getName(), tap(a, R.id.setting_fragment_list_1, 0).getComponent().getClassName());
		assertTrue(tap(a, R.id.setting_fragment_list_1, 1).getStringExtra("url").contains("shop/myAddress.jsp"));
		assertEquals(ContactUsActivity.class.getName(), tap(a, R.id.setting_fragment_list_2, 0).getComponent().getClassName());
		Intent terms = tap(a, R.id.setting_fragment_list_2, 1);
		assertEquals("file:///android_asset/register.txt", terms.getStringExtra("url"));
		try (Scanner in = new Scanner(a.getAssets().open("register.txt"), "UTF-8")) {
			assertTrue(in.nextLine().contains("协议"));
		}
		assertEquals(AppVersionInfoActivity.class.getName(), tap(a, R.id.setting_fragment_list_2, 3).getComponent().getClassName());

		// A file is created in the cache directory so the clear can be observed; the wait also
		// needs DialogUtils.currentDialog to be null, so the dialog shown while clearing has
		// closed.
		File cached = new File(a.getCacheDir(), "old.tmp");
		assertTrue(cached.createNewFile());
		tap(a, R.id.setting_fragment_list_2, 2);
		waitUntil(() -> !cached.exists() && DialogUtils.currentDialog == null);
		assertFalse(cached.exists());

		// The session id is kept before sign out because the server check below must use the old
		// id.
		String sid = AppSession.getInstance().getSessionId();
		assertEquals(View.VISIBLE, a.findViewById(R.id.user_setting_exit).getVisibility());
		click(a, R.id.user_setting_exit);
		assertTrue(a.isFinishing());
		assertFalse(AppSession.getInstance().isLoggedIn());
		waitUntil(() -> "-1".equals(call("https://service.example/ehomeApp/app_user.flowc", "flowActionName", "myInviteUser",
				"dse_sessionId", sid).getString("retcode")));

		// A new settings screen after sign out hides the exit button, and list 2 row 0 now leads
		// to login instead of feedback.
		Activity b = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		assertEquals(View.GONE, b.findViewById(R.id.user_setting_exit).getVisibility());
		assertEquals(LoginActivity.class.getName(), tap(b, R.id.setting_fragment_list_2, 0).getComponent().getClassName());
	}

	@Test
	public void feedbackBlankIsRefusedTextIsSent() throws Exception {
		newUser();
		Activity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		// Spaces alone count as blank and are refused with a message rather than sent.
		type(a, R.id.robot_editText, "  ");
		click(a, R.id.contact_button_submit);
		waitUntil(() -> shows(a, "请输入问题"));
		assertTrue(shows(a, "请输入问题"));
		type(a, R.id.robot_editText, "希望增加更多活动");
		click(a, R.id.contact_button_submit);
		waitUntil(a::isFinishing);
		// The success message is looked for after the screen has started finishing, so it must
		// outlive the activity's finish call.
		assertTrue(shows(a, "提交成功"));
	}

	@Test
	public void aboutChecksForNewVersion() throws Exception {
		// No newUser() call here: the about screen and its version check work without a session.
		Activity a = Robolectric.buildActivity(AppVersionInfoActivity.class).setup().get();
		assertEquals("版本号：1.0.0.0", text(a, R.id.app_version_info_version_code));
		a.findViewById(R.id.app_version_info_check_new_btn).performClick(); // seen before the answer can arrive
		// The loading view is visible straight after the click, and the check button is visible
		// again once the up-to-date message shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.loading_view).getVisibility());
		waitUntil(() -> shows(a, "已是最新版本"));
		assertTrue(shows(a, "已是最新版本"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.app_version_info_check_new_btn).getVisibility());
	}
}
