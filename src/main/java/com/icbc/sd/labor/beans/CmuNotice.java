/*
 * Holder for one community notice, with every field kept as a string.
 */
package com.icbc.sd.labor.beans;

/**
 * 小区公告，isTop 为 "1" 表示置顶
 */
public class CmuNotice {

	/**
	 * isTop() returns this String, so callers test it as text, such as "1".equals(isTop()), not as
	 * a boolean.
	 */
	private String isTop;
	private String url;
	private String date;
	private String title;

	public String isTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
