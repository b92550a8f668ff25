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
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the older community home (main.MainActivity) whose tabs host the fragments under test. */
public abstract class HomeTabs extends AppTestBase {
	ActivityController<MainActivity> controller;
	MainActivity a;

	MainActivity start() {
		controller = startHome();
		return a = controller.get();
	}

	/**
	 * The pull-to-refresh header scrolls by re-posting itself until its scroller's time is up; the
	 * test clock stands still while the looper idles, so the community tab's refresh gets no scroll
	 * time. Frames wait for the clock (paused choreographer) until the tabs exist and the header
	 * scrolls at once.
	 */
	public static ActivityController<MainActivity> startHome() {
		ShadowChoreographer.setPaused(true);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idleFor(20);
		CommunityFragment.getInstance().refreshLayout.setDurationToCloseHeader(0);
		CommunityFragment.getInstance().refreshLayout.setDurationToClose(0);
		ShadowChoreographer.setPaused(false);
		idleFor(200);
		return c;
	}

	@After
	public void close() {
		if (controller != null) controller.pause().stop().destroy();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	String text(int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idleFor(10);
	}

	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}
}
