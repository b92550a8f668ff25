package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.event.ArticleListEvent;
import com.icbc.sd.labor.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * 解析"我的图文"列表，结果通过 ArticleListEvent 发出：13825 成功（总数、本页图文），13826 失败
 */
public class ArticleDataParser {

	public void parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			List<ArticalEntry> articles = new ArticleParser().parse(response);
			if ("0".equals(json.optString("retCode")) && articles != null) {
				EventBus.getDefault().post(new ArticleListEvent(13825, json.optInt("totalNum"), articles));
				return;
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
		EventBus.getDefault().post(new ArticleListEvent(13826));
	}
}
