package com.icbc.sd.labor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.sd.labor.event.MessageRefreshEvent;
import com.icbc.sd.labor.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 百度推送的透传消息：未读数记到 show_tips 并通知刷新红点；消息本身由消息中心向服务器取回
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** 百度推送透传消息的广播 action */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_MESSAGE.equals(intent.getAction())) {
			return;
		}
		int unread = PreferenceUtils.getInt(context, "show_tips", 0) + 1;
		PreferenceUtils.putInt(context, "show_tips", unread);
		EventBus.getDefault().post(new MessageRefreshEvent(unread));
	}
}
