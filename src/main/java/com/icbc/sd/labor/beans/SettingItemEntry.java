/*
 * Holds one row of a settings list: its icon, view type, tip text and title are fixed at
 * construction, and random is the only mutable field. The shorter constructors delegate to the
 * four-argument one with defaults.
 */
package com.icbc.sd.labor.beans;

/**
 * 设置菜单项：图标、类型（即列表的view type，0 到 3）、提示文字、标题。
 * random 改变后通知adapter刷新该项
 */
public class SettingItemEntry {
	private int icon;
	private int type;
	private String tips;
	private String title;
	/**
	 * Starts at 0; only the value set through setRandom changes it.
	 */
	private long random;

	/**
	 * Delegates with type 0 and an empty tips string, so getTips never returns null for rows built
	 * here.
	 */
	public SettingItemEntry(int icon, String title) {
		this(icon, 0, "", title);
	}

	public SettingItemEntry(int icon, int type, String title) {
		this(icon, type, "", title);
	}

	/**
	 * Stores tips as given; a null passed here is kept.
	 */
	public SettingItemEntry(int icon, int type, String tips, String title) {
		this.icon = icon;
		this.type = type;
		this.tips = tips;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	public String getTips() {
		return tips;
	}

	public String getTitle() {
		return title;
	}

	public long getRandom() {
		return random;
	}

	public void setRandom(long random) {
		this.random = random;
	}
}
