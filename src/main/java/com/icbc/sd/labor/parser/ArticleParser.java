package com.icbc.sd.labor.parser;

import com.icbc.sd.labor.beans.ArticalEntry;
import com.icbc.sd.labor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析图文列表（articleList），数据不可用时返回 null
 */
public class ArticleParser {

	public List<ArticalEntry> parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray articleList = obj.optJSONArray("articleList");
			if (articleList == null) {
				return null;
			}
			List<ArticalEntry> articles = new ArrayList<ArticalEntry>();
			for (int i = 0; i < articleList.length(); i++) {
				JSONObject item = articleList.getJSONObject(i);
				ArticalEntry entry = new ArticalEntry();
				entry.setId(item.optString("id"));
				entry.setTitle(item.optString("title"));
				entry.setCoverImage(item.optString("coverImage"));
				entry.setDateTime(item.optString("createTime"));
				entry.setAuthorName(item.optString("authorName"));
				entry.setAuthorIco(item.optString("authorIco"));
				entry.setCommunityName(item.optString("communityName"));
				entry.setViewTimes(item.optString("viewTimes"));
				articles.add(entry);
			}
			return articles;
		} catch (JSONException e) {
			LogUtils.log(e);
			return null;
		}
	}
}
