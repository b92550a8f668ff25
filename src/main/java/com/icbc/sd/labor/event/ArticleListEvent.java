/*
 * Event object for a list result: the single-argument form signals an outcome with no data, the
 * three-argument form carries the total and the articles.
 */
package com.icbc.sd.labor.event;

import com.icbc.sd.labor.beans.ArticalEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户图文列表请求结果事件，type 为 13825 时表示成功
 */
public class ArticleListEvent {
	public int type;
	public int totalCount;
	/**
	 * Defaults to an empty list so a result-only event never hands out null; the three-argument
	 * constructor replaces it.
	 */
	public List<ArticalEntry> articles = new ArrayList<ArticalEntry>();

	public ArticleListEvent(int type) {
		this.type = type;
	}

	public ArticleListEvent(int type, int totalCount, List<ArticalEntry> articles) {
		this.type = type;
		this.totalCount = totalCount;
		this.articles = articles;
	}
}
