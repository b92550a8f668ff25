package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.MsgBean;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析推送消息列表：retCode 为 "0" 时读取 msgList
 */
public class MessageListParser {

	/**
	 * @return 消息列表；应答出错或无法解析时返回 null
	 */
	public List<MsgBean> parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"0".equals(json.optString("retCode"))) {
				return null;
			}
			List<MsgBean> list = new ArrayList<MsgBean>();
			JSONArray array = json.optJSONArray("msgList");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				MsgBean msg = new MsgBean();
				msg.setId(obj.optString("id"));
				msg.setTitle(obj.optString("title"));
				msg.setContent(obj.optString("content"));
				msg.setDate(obj.optString("date"));
				msg.setType(obj.optInt("type"));
				msg.setCate(obj.optInt("cate"));
				list.add(msg);
			}
			return list;
		} catch (Exception e) {
			LogUtils.log(e);
			return null;
		}
	}
}
