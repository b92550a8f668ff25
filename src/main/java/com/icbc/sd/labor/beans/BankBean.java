/*
 * Plain holder for one bank-page item. type is a String, so callers compare it as text, such as
 * "1" or "-1", not as a number.
 */
package com.icbc.sd.labor.beans;

/**
 * 银行页数据：type 1 活动，2 产品，3 网点，-1 占位
 */
public class BankBean {

	private String type;
	private String title;
	private String imgUrl;
	private String pubTime;
	/**
	 * url is stored as given; unlike image getters elsewhere, nothing here passes it through
	 * DisplayUtils.
	 */
	private String url;
	private String author;
	private String phone;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
