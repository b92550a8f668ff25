/*
 * Base class for the labor UI tests. start() takes each activity through setup, makes it visible,
 * records its controller so the @After method can pause, stop and destroy it, and then drains the
 * main looper. click() also idles after tapping, so work queued on the main looper has run before
 * the assertions that follow. next() pops the next started Intent. login() signs in over HTTP and
 * hands the JSON reply to AppSession.
 */
package com.icbc.sd.labors.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.application.AppSession;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the labor screens the way their callers do and tears them down after each test. */
abstract class LaborUiTestBase extends AppTestBase {
	private final List<ActivityController<?>> started = new ArrayList<>();

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
		started.add(c);
		idle();
		return c.get();
	}

	<T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	@After
	public void destroyScreens() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		// Logging out after every test keeps a session from leaking into the next one.
		AppSession.getInstance().logout();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs the seed member in through the backend replacement's login call. */
	static void login() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.bank.example/bank/ehomeApp/labor_login.flowc").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write("flowActionName=labor_login&userId=13800000000&passwd=abc12345".getBytes("UTF-8"));
		}
		// The \A delimiter makes next() return the whole response body as one token, which is then
		// parsed as a single JSON object.
		String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		AppSession.getInstance().update(new JSONObject(body));
	}
}
