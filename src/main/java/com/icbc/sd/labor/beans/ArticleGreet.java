/*
 * User who liked an article, built from server JSON or from a local icon id.
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.utils.DisplayUtils;

import org.json.JSONObject;

/**
 * 文章点赞用户：头像地址和昵称
 */
public class ArticleGreet {
	public String url;
	public String nick;

	public ArticleGreet(JSONObject greet) {
		// optString yields an empty string instead of null when a key is missing.
		url = greet.optString("url");
		nick = greet.optString("userNick");
	}

	/**
	 * 本地用户点赞时使用，icon 为图片标识（userPath/md5/imgType）
	 */
	public ArticleGreet(String icon, String nick) {
		this.url = DisplayUtils.getImageUrl(icon);
		this.nick = nick;
	}
}
