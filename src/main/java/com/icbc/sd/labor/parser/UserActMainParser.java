package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.UserActMainDataHolder;
import com.icbc.sd.labor.beans.UserActMainDataHolder.Act;
import com.icbc.sd.labor.beans.UserActMainDataHolder.Data;
import com.icbc.sd.labor.beans.UserActMainDataHolder.Type;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动中心首页解析：types[]{code,value,descp}，datas[]{type, acts[]}，活动字段同活动列表
 */
public class UserActMainParser {

	/**
	 * Returns null unless retCode is "0"; malformed JSON is logged and also gives null.
	 */
	public UserActMainDataHolder parse(String result) {
		try {
			JSONObject o = new JSONObject(result);
			if (!"0".equals(o.optString("retCode"))) {
				return null;
			}
			List<Type> types = null;
			JSONArray typeArray = o.optJSONArray("types");
			if (typeArray != null) {
				types = new ArrayList<Type>();
				for (int i = 0; i < typeArray.length(); i++) {
					types.add(parseType(typeArray.getJSONObject(i)));
				}
			}
			List<Data> datas = new ArrayList<Data>();
			JSONArray dataArray = o.optJSONArray("datas");
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject d = dataArray.getJSONObject(i);
					Data data = new Data();
					data.type = parseType(d.optJSONObject("type"));
					data.acts = new ArrayList<Act>();
					JSONArray acts = d.optJSONArray("acts");
					for (int j = 0; acts != null && j < acts.length(); j++) {
						data.acts.add(ActivityListParser.parseAct(acts.getJSONObject(j)));
					}
					datas.add(data);
				}
			}
			return new UserActMainDataHolder(types, datas);
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		return null;
	}

	private Type parseType(JSONObject o) {
		Type type = new Type();
		if (o != null) {
			type.code = o.optString("code");
			type.value = o.optString("value");
			type.descp = o.optString("descp");
		}
		return type;
	}
}
