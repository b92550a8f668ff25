/*
 * Plain holder for a menu item's number, icon resource id and title, set once in a constructor and
 * read through getters.
 */
package com.icbc.sd.labor.beans;

/**
 * 菜单项：编号、图标的resource id、标题
 */
public class MenuEntry {
	private int id;
	private int icon;
	private String title;

	/**
	 * The two-argument form never sets id, so getId returns 0 for items built this way.
	 */
	public MenuEntry(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}

	public MenuEntry(int id, int icon, String title) {
		this.id = id;
		this.icon = icon;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
