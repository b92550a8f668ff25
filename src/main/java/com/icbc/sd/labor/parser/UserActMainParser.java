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
			JSONObject jsonObject = new JSONObject(result);
			if (!"0".equals(jsonObject.optString("retCode"))) {
				return null;
			}
			List<Type> types = null;
			JSONArray typeArray = jsonObject.optJSONArray("types");
			if (typeArray != null) {
				types = new ArrayList<Type>();
				for (int i = 0; i < typeArray.length(); i++) {
					types.add(parseType(typeArray.getJSONObject(i)));
				}
			}
			List<Data> datas = new ArrayList<Data>();
			JSONArray dataArray = jsonObject.optJSONArray("datas");
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					Data data = new Data();
					data.type = parseType(dataObj.optJSONObject("type"));
					data.acts = new ArrayList<Act>();
					JSONArray acts = dataObj.optJSONArray("acts");
					for (int j = 0; acts != null && j < acts.length(); j++) {
						data.acts.add(ActivityListParser.parseAct(acts.getJSONObject(j)));
					}
					datas.add(data);
				}
			}
			return new UserActMainDataHolder(types, datas);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		return null;
	}

	private Type parseType(JSONObject typeObj) {
		Type type = new Type();
		if (typeObj != null) {
			type.code = typeObj.optString("code");
			type.value = typeObj.optString("value");
			type.descp = typeObj.optString("descp");
		}
		return type;
	}
}
