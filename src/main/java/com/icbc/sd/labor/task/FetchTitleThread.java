/*
 * Fetches the page with jsoup off the main thread, with a 10-second timeout. It passes the page
 * title and the first icon link to the activity. On any error it only logs, and postShareInfo is
 * not called.
 */
package com.icbc.sd.labor.task;

import com.icbc.sd.labor.menu.UserPostActivity;
import com.icbc.sd.labor.utils.LogUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 后台读取链接页面的标题和图标（link rel=icon / shortcut icon，相对地址按页面地址解析），
 * 通过 postShareInfo 交回发帖页面。
 */
public class FetchTitleThread extends Thread {
	private UserPostActivity activity;
	private String url;

	public FetchTitleThread(UserPostActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			Document doc = Jsoup.connect(url).timeout(10000).get();
			String icon = "";
			// first() returns the earliest match in document order for either selector. absUrl
			// returns "" when href cannot be resolved to an absolute address.
			Element link = doc.select("link[rel=icon], link[rel=shortcut icon]").first();
			if (link != null) {
				icon = link.absUrl("href");
			}
			// postShareInfo is invoked on this worker thread, not on the main thread.
			activity.postShareInfo(doc.title(), icon);
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}
}
