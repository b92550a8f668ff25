/*
 * Holds one suggestion and its official reply. The author's avatar is not stored as a URL; getIcon
 * rebuilds it from three separate parts.
 */
package com.icbc.sd.labor.beans;

import com.icbc.sd.labor.utils.DisplayUtils;

/**
 * 意见建议：标题、内容、发表人及头像（userpath/imgMd5/imgtype）、官方回复
 */
public class LaborAdvise {
	private String title;
	private String content;
	/**
	 * Read back through getCreateDate; the getter and setter names differ.
	 */
	private String createTime;
	private String userNick;
	private String imgMd5;
	private String userpath;
	private String imgtype;
	private String replyer;
	private String replyContent;
	private String replyTime;
	/**
	 * unId and userNick are write-only here, since no getter returns them.
	 */
	private String unId;
	/**
	 * Raw String flag; nothing in this class interprets it.
	 */
	private String isSelf;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public void setImgMd5(String imgMd5) {
		this.imgMd5 = imgMd5;
	}

	public void setUserpath(String userpath) {
		this.userpath = userpath;
	}

	public void setImgtype(String imgtype) {
		this.imgtype = imgtype;
	}

	/**
	 * 头像地址
	 */
	public String getIcon() {
		// Joins the parts with slashes before calling DisplayUtils.getImageUrl. An unset part
		// becomes the text "null": userpath "u1", imgMd5 null and imgtype "jpg" give
		// "u1/null/jpg".
		return DisplayUtils.getImageUrl(userpath + "/" + imgMd5 + "/" + imgtype);
	}

	public String getReplyer() {
		return replyer;
	}

	public void setReplyer(String replyer) {
		this.replyer = replyer;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public void setUnId(String unId) {
		this.unId = unId;
	}

	public String getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}
}
