/*
 * Event object for one page of results, built either with only a result code or with code, page
 * number and articles.
 */
package com.icbc.sd.labor.event;

import com.icbc.sd.labor.beans.ArticalEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文列表请求结果事件，resultCode 为 13825 时表示成功
 */
public class ArticlePageEvent {
	public int resultCode;
	public int page;
	/**
	 * Empty by default, so a failure event built with just a code still has a non-null list.
	 */
	public List<ArticalEntry> articles = new ArrayList<ArticalEntry>();

	public ArticlePageEvent(int resultCode) {
		this.resultCode = resultCode;
	}

	public ArticlePageEvent(int resultCode, int page, List<ArticalEntry> articles) {
		this.resultCode = resultCode;
		this.page = page;
		this.articles = articles;
	}
}
