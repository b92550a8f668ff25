/*
 * Base for tests of the older home screen's tabs. start() builds and sets up the home through
 * startHome and keeps the controller and the activity in fields. The helpers text, click and next
 * read those fields, so start must run before any of them. close runs after each test and takes
 * whatever start created through pause, stop and destroy. Destroying the activity also ends the
 * clock thread that startHome began, because that thread checks isDestroyed on every pass.
 */
package com.icbc.sd.labor.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Starts the older community home (main.MainActivity) whose tabs host the fragments under test. */
public abstract class HomeTabs extends AppTestBase {
	/**
	 * Set only by start and null until then, which is why close checks it before use.
	 */
	ActivityController<MainActivity> controller;
	MainActivity a;

	/**
	 * A test may call this again after close, and both fields are then replaced by the new home.
	 */
	MainActivity start() {
		controller = startHome();
		return a = controller.get();
	}

	/**
	 * Starts the home with the host's clock moving while it lives, as on a device: the
	 * pull-to-refresh header scrolls by re-posting itself until its scroller's time is up.
	 */
	public static ActivityController<MainActivity> startHome() {
		// The activity is built before the thread so the thread can hold it and test isDestroyed.
		// Setup runs only after the clock is already moving.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		MainActivity home = c.get();
		Thread clock = new Thread(() -> {
			while (!home.isDestroyed()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// If a test never destroys the home, the loop keeps going; as a daemon it does not keep
		// the JVM alive.
		clock.setDaemon(true);
		clock.start();
		c.setup();
		// Gives the main looper 200 ms of its own time to run what setup posted.
		idleFor(200);
		return c;
	}

	@After
	public void close() {
		if (controller != null) controller.pause().stop().destroy();
	}

	static void idleFor(long ms) {
		// Runs the main looper's tasks that fall due within the given span, moving the looper's
		// clock forward by that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String text(int id) {
		// String.valueOf turns a null text into the word "null" rather than throwing.
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	void click(int id) {
		a.findViewById(id).performClick();
		// The 10 ms lets work posted by the click handler run before the test reads the screen.
		idleFor(10);
	}

	Intent next() {
		// Each call removes the oldest started intent and returns it, or null when none is left.
		// Every click that starts a screen must therefore be read once, in order.
		return shadowOf(a).getNextStartedActivity();
	}
}
