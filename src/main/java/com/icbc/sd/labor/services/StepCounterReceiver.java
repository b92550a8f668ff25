/*
 * Forwards every received broadcast to StepCounterService and passes the broadcast's action as the
 * "action" extra, so all the work happens in the service.
 */
package com.icbc.sd.labor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机、关机、日期变更时启动计步服务，广播的 action 作为 "action" 参数传给计步器
 */
public class StepCounterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, StepCounterService.class);
		service.putExtra("action", intent.getAction());
		context.startService(service);
	}
}
