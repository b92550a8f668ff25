/*
 * Covers the general web screen and its Intent extras: title, back label, refresh and share
 * buttons, a right button that starts a named class, location, and page callbacks. It also checks
 * what happens when a url needs a session. open() copies the given extras onto an explicit intent,
 * so every case builds its options the same way. The session cases depend on AppSession and its
 * stored preferences, which each case sets up before opening the page.
 */
package com.icbc.sd.labor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.AuthStateEvent;
import com.icbc.sd.labor.login.LoginActivity;
import com.icbc.sd.labor.main.SeedUser;
import com.icbc.sd.labor.menu.UserPostActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 66: the in-app web page and its extras; pages that carry a session need a login or an auto login. */
public class ICBCSDWebActivityTest extends AppTestBase {

	/**
	 * putExtras copies the extras of a bare Intent, letting callers chain putExtra calls without
	 * naming the activity.
	 */
	private static ICBCSDWebActivity open(Intent extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ICBCSDWebActivity.class).putExtras(extras);
		return Robolectric.buildActivity(ICBCSDWebActivity.class, i).setup().get();
	}

	private static String text(ICBCSDWebActivity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	@Test
	public void forumPageWithItsExtras() {
		String url = "https://www.labor.example/portal/ehomeApp/cmuActivity/index.jsp?orderkey=01";
		// With these extras the back button shows the close text and finishes the screen, refresh
		// is visible, share stays hidden, and the right button starts the class named by clazz.
		ICBCSDWebActivity a = open(new Intent().putExtra("url", url).putExtra("title", "论坛").putExtra("native", true)
				.putExtra("right", "发帖").putExtra("clazz", UserPostActivity.class.getName()).putExtra("refresh", true)
				.putExtra("close", true));
		assertEquals(url, shadowOf(a.mWebView).getLastLoadedUrl());
		assertEquals("论坛", text(a, R.id.TitleText));
		assertEquals("关闭", text(a, R.id.back_btn));
		assertEquals(View.VISIBLE, a.findViewById(R.id.base_web_refresh).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.base_web_share).getVisibility());
		assertEquals("发帖", text(a, R.id.right_btn));
		a.findViewById(R.id.right_btn).performClick();
		assertEquals(UserPostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());

		// "locate": the position fix is handed to the page's currentPosition()
		ICBCSDWebActivity map = open(new Intent().putExtra("url", "https://mobile.example/bdssc/mIndex.jsp?ticket=1")
				.putExtra("locate", true).putExtra("close", true));
		// The script is read only after the main looper idles, which lets the position fix reach
		// the page.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(map.mWebView).getLastEvaluatedJavascript().startsWith("setTimeout('currentPosition("));
		// a session event with a pending callback runs the page's jscallback() once
		map.setNeedCallBack(true);
		// The event is posted on the default EventBus, so the screen must be registered there to
		// run the callback.
		EventBus.getDefault().post(new AuthStateEvent(3));
		assertEquals("javascript:jscallback()", shadowOf(map.mWebView).getLastLoadedUrl());
	}

	@Test
	public void sessionPagesAndBackRules() throws Exception {
		// The url ends with an empty dse_sessionId= value; the loaded url is expected to be this
		// url with the session id appended.
		String url = "https://www.labor.example/portal/ehomeApp/appBank/myFinance2.jsp?dse_sessionId=";
		// not logged in: the login screen, nothing loaded
		AppSession.getInstance().logout();
		ICBCSDWebActivity a = open(new Intent().putExtra("url", url));
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A null last-loaded url shows the page was never loaded, not merely loaded and then
		// replaced.
		assertNull(shadowOf(a.mWebView).getLastLoadedUrl());

		// logged in but the session is gone: an auto login with the refresh token, then the page
		SeedUser.login();
		String oldSid = AppSession.getInstance().getSessionId();
		Context app = RuntimeEnvironment.getApplication();
		// Blanking sessionId in the app_session preferences and reloading AppSession leaves a
		// login without a session, the case that leads to the auto login.
		app.getSharedPreferences("app_session", Context.MODE_PRIVATE).edit().putString("sessionId", "").commit();
		AppSession.getInstance().load(app);
		a = open(new Intent().putExtra("url", url));
		// b is an effectively final copy of a for the lambda, because a is reassigned.
		ICBCSDWebActivity b = a;
		waitUntil(() -> shadowOf(b.mWebView).getLastLoadedUrl() != null);
		// The new id is non-empty and differs from the old one, so it came from a fresh login.
		assertTrue(AppSession.getInstance().getSessionId().length() > 0);
		assertNotEquals(oldSid, AppSession.getInstance().getSessionId());
		assertEquals(url + AppSession.getInstance().getSessionId(), shadowOf(a.mWebView).getLastLoadedUrl());

		// native=false with no page history: back closes the page
		a = open(new Intent().putExtra("url", "https://www.labor.example/portal/ehomeApp/shop/index.jsp").putExtra("native", false));
		// With no page history onKeyDown returns true and finishes the screen.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(a.isFinishing());
	}
}
