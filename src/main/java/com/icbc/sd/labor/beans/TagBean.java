/*
 * Holds a tag's name, prefix and two flags; only the selected flag can change after construction.
 */
package com.icbc.sd.labor.beans;

/**
 * 标签：名称、前缀（编码）、是否选中
 */
public class TagBean {
	private String name;
	private String prefix;
	private boolean selected;
	private boolean editable;

	public TagBean(String name, String prefix, boolean selected, boolean editable) {
		this.name = name;
		this.prefix = prefix;
		this.selected = selected;
		this.editable = editable;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Toggles the selection in place, so every holder of this object sees the change.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
