/*
 * List row whose type is fixed at construction; the three constructors fill only the fields each
 * row kind uses.
 */
package com.icbc.sd.labor.beans;

/**
 * 政策列表项：type 0 栏目标题（id 为栏目编号），1 政策条目，2 无数据占位
 */
public class LaborMuiltyPolicyEntry {
	private int type;
	private String id;
	private String title;
	private String date;
	private String url;

	/**
	 * Leaves every text field null.
	 */
	public LaborMuiltyPolicyEntry(int type) {
		this.type = type;
	}

	/**
	 * Sets title and id only; date and url stay null.
	 */
	public LaborMuiltyPolicyEntry(int type, String title, String id) {
		this.type = type;
		this.title = title;
		this.id = id;
	}

	public LaborMuiltyPolicyEntry(int type, String title, String date, String url) {
		this.type = type;
		this.title = title;
		this.date = date;
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
