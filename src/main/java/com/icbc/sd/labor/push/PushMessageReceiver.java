package com.icbc.sd.labor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.event.MessageRefreshEvent;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageDao;
import com.icbc.sd.labor.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 百度推送的透传消息：存入消息中心，未读数记到 show_tips 并通知刷新红点
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/** 百度推送透传消息的广播 action 与消息内容的 extra */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String EXTRA_MESSAGE = "message_string";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_MESSAGE.equals(intent.getAction())) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(intent.getStringExtra(EXTRA_MESSAGE));
			MsgBean msg = new MsgBean();
			msg.setId(obj.optString("id"));
			msg.setTitle(obj.optString("title"));
			msg.setContent(obj.optString("content"));
			msg.setDate(obj.optString("date"));
			msg.setType(obj.optInt("type"));
			msg.setCate(obj.optInt("cate"));
			List<MsgBean> messages = new ArrayList<MsgBean>();
			messages.add(msg);
			new MessageDao(context).saveMessages(context, messages);

			int unread = PreferenceUtils.getInt(context, "show_tips", 0) + 1;
			PreferenceUtils.putInt(context, "show_tips", unread);
			EventBus.getDefault().post(new MessageRefreshEvent(unread));
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}
}
