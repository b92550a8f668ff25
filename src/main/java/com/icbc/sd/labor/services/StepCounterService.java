/*
 * A started service that hands each start intent to one StepCounter. It stops itself when
 * handleIntent returns -2, or when the sensor callback has delivered a count and StepCounter has
 * recorded it. START_NOT_STICKY keeps the system from restarting it with a null intent after it is
 * killed.
 */
package com.icbc.sd.labor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.stepcounter.sensor.core.StepSensor;

/**
 * 承载每日计步器：每次启动读一次计步传感器的累计步数，记录并上传后结束
 */
public class StepCounterService extends Service implements StepSensor.StepCallback {

	private StepCounter stepCounter = new StepCounter();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 没有用户（-2）时不计步
		if (intent == null || stepCounter.handleIntent(intent, this) == -2) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onStepCount(int count) {
		stepCounter.onStepCount(this, count);
		// Stopping right after the single reading ends the service's work for this start.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
