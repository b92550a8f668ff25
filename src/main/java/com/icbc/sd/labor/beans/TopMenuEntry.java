/*
 * Immutable item of the top category menu, fixed at construction and read through getters.
 */
package com.icbc.sd.labor.beans;

/**
 * 顶部分类菜单项：名称、是否选中、对应的分类位置
 */
public class TopMenuEntry {
	private String name;
	private boolean selected;
	/**
	 * Stored as given; the constructor does not check it against any range.
	 */
	private int position;

	public TopMenuEntry(String name, boolean selected, int position) {
		this.name = name;
		this.selected = selected;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getPosition() {
		return position;
	}
}
