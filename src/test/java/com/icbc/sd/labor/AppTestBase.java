/*
 * Starts the StubServer once per test class and offers waitUntil for polling asynchronous results
 * under Robolectric.
 */
package com.icbc.sd.labor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import labor.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the backend replacement (stubs/server) answers every call. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** Idles the main looper until the condition holds (network answers arrive on it), at most 10 s. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Runs up to 200 rounds of an idle plus a 50 ms sleep and stops as soon as the condition
		// holds. A condition that is never met just returns, leaving the test's own assertions to
		// fail.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A final idle runs any tasks posted during the round that satisfied the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
