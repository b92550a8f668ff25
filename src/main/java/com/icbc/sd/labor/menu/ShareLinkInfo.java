/*
 * Plain holder tied to one UserPostActivity; title and iconUrl stay null until filled.
 */
package com.icbc.sd.labor.menu;

/**
 * 剪贴板链接的标题和图标，由 UserPostHandler 交给页面显示
 */
class ShareLinkInfo {
	final UserPostActivity activity;
	String title;
	String iconUrl;

	ShareLinkInfo(UserPostActivity activity) {
		this.activity = activity;
	}
}
