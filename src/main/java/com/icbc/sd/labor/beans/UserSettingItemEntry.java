/*
 * Immutable settings row holding an icon resource and a title.
 */
package com.icbc.sd.labor.beans;

/**
 * 设置列表项：图标资源和标题
 */
public class UserSettingItemEntry {
	private int icon;
	private String title;

	public UserSettingItemEntry(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
