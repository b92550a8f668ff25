// Stand-in for the step-counter library (a device), which cannot be had: only the members the app
// calls. Counts from Android's step-counter sensor when the device has one, else reports zero. Each
// reading goes to the context given, when it implements StepSensor.StepCallback.
package com.stepcounter.sensor.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class StepSensor implements SensorEventListener {

	/** Receives the sensor's running step total. */
	public interface StepCallback {
		void onStepCount(int count);
	}

	private final Context context;
	private final SensorManager sensorManager;

	public StepSensor(Context context) {
		this.context = context;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Returns 1 when listening to the step-counter sensor, 0 when the device has none (zero is reported). */
	public int start(String uuid) {
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor == null) {
			report(0);
			return 0;
		}
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		return 1;
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		report((int) event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void report(int count) {
		if (context instanceof StepCallback) {
			((StepCallback) context).onStepCount(count);
		}
	}
}
