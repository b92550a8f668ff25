/*
 * Story list item holding raw string fields from the server; only getDataTimeAndViewCount computes
 * anything, by passing dateTime to DateUtils.formatRelativeTime.
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.utils.DateUtils;

/**
 * 图文（故事）列表项
 */
public class ArticalEntry {
	private String id;
	private String title;
	private String coverImage;
	/**
	 * Raw timestamp as received; display code gets the relative form through
	 * getDataTimeAndViewCount.
	 */
	private String dateTime;
	private String authorName;
	private String authorIco;
	private String communityName;
	/**
	 * getDataTimeAndViewCount returns only the formatted time; viewTimes is read separately
	 * through getViewTimes.
	 */
	private String viewTimes;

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

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorIco() {
		return authorIco;
	}

	public void setAuthorIco(String authorIco) {
		this.authorIco = authorIco;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getViewTimes() {
		return viewTimes;
	}

	public void setViewTimes(String viewTimes) {
		this.viewTimes = viewTimes;
	}

	/**
	 * 发布时间，显示为“几分钟前”等相对时间
	 */
	public String getDataTimeAndViewCount() {
		// The result rests entirely on how formatRelativeTime handles dateTime, including null
		// when setDateTime was never called.
		return DateUtils.formatRelativeTime(dateTime);
	}
}
