/*
 * Tests step counting for the seed user. The first test sends a boot broadcast to the receiver and
 * checks that it starts the service with the action as an extra. It then runs that service against
 * a shadow step sensor and checks the stored and uploaded day totals. The second test feeds
 * StepCounter one reading per action and checks two things each time: how much is added to the
 * day's stored total, and what "last_step_count" becomes. Totals are compared with the value held
 * before each step, since earlier tests may already have recorded steps for this user.
 */
package com.icbc.sd.labor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.services.StepCounter;
import com.icbc.sd.labor.services.StepCounterReceiver;
import com.icbc.sd.labor.services.StepCounterService;
import com.icbc.sd.labor.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Job 68: the step counter — a boot broadcast starts the service, which records and uploads the day total. */
public class StepCounterTest extends AppTestBase {
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	private static int uploaded(String uuid, String day) throws Exception {
		// Posts a step count of 0 and returns the answer's "steps", which the test compares with
		// the stored total.
		return UserTestBase.call("https://www.labor-app.example/ehomeApp/app_walking.flowc",
				"flowActionName", "step_upload", "steps", "0", "uuid", uuid, "date", day).getInt("steps");
	}

	private static int stored(String uuid, String day) {
		// A negative answer from the query is counted as zero, so a day with no record reads 0.
		return Math.max(0, StepCounter.queryStepCount(RuntimeEnvironment.getApplication(), uuid, day));
	}

	@Test
	public void bootReadingIsStoredAndUploaded() throws Exception {
		SeedUser.login();
		Application app = RuntimeEnvironment.getApplication();
		String uuid = AppSession.getInstance().getUuid(), today = DAY.format(new Date());
		int before = stored(uuid, today);

		new StepCounterReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(StepCounterService.class.getName(), started.getComponent().getClassName());
		// The service receives the receiver's action in its "action" extra.
		assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getStringExtra("action"));

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		// The sensor is registered before the service is created, so the service can find it.
		shadowOf(sensors).addSensor(stepSensor);
		Robolectric.buildService(StepCounterService.class, started).create().startCommand(0, 1);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, new float[] { 120 }).build());

		// after a boot the whole sensor total counts
		assertEquals(before + 120, stored(uuid, today));
		// The raw sensor total is kept for working out the step difference at the next reading.
		assertEquals(120, PreferenceUtils.getInt(app, "last_step_count", 0));
		waitUntil(() -> uploaded(uuid, today) == before + 120);
		assertEquals(before + 120, uploaded(uuid, today));
	}

	@Test
	public void readingsAcrossResetsShutdownAndTheDayChange() throws Exception {
		SeedUser.login();
		Application app = RuntimeEnvironment.getApplication();
		String uuid = AppSession.getInstance().getUuid(), today = DAY.format(new Date());
		// DATE_CHANGED books its reading 12 hours back, on the day that just ended
		String closedDay = DAY.format(new Date(System.currentTimeMillis() - 12 * 3600 * 1000L));
		int[] readings = { 1300, 40, 100, 25, 75 };
		String[] actions = { null, null, Intent.ACTION_SHUTDOWN, Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED };
		int[] added = { 300, 40, 60, 25, 50 }; // a total below the last one is a counter reset
		// Starting from a last count of 1000: 1300 adds 300. 40 is below 1300, so it adds 40. A
		// shutdown reading of 100 adds 60 and leaves the last count at 0. A boot reading of 25
		// adds all 25. A date-change reading of 75 adds 75 - 25 = 50 to the closed day.
		int[] lastAfter = { 1300, 40, 0, 25, 75 };
		PreferenceUtils.putInt(app, "last_step_count", 1000);
		for (int i = 0; i < readings.length; i++) {
			String day = i == 4 ? closedDay : today;
			int before = stored(uuid, day);
			// A new counter for each reading, so only the stored preferences carry state between
			// steps.
			StepCounter counter = new StepCounter();
			counter.handleIntent(new Intent().putExtra("action", actions[i]), app);
			counter.onStepCount(app, readings[i]);
			assertEquals("reading " + i, before + added[i], stored(uuid, day));
			assertEquals("reading " + i, lastAfter[i], PreferenceUtils.getInt(app, "last_step_count", -1));
		}

		// without a user nothing is counted
		AppSession.getInstance().logout();
		assertEquals(-2, new StepCounter().handleIntent(new Intent(), app));
	}
}
