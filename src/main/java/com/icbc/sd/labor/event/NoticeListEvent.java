/*
 * Event for parsed notices; the sender fills the public fields.
 */
package com.icbc.sd.labor.event;

import com.icbc.sd.labor.beans.CmuNotice;

import java.util.List;

/**
 * 公告列表解析结果事件，status 1 成功，2 失败
 */
public class NoticeListEvent {
	public int status;
	public int totalNum;
	/**
	 * Unlike the other list events this starts null, so receivers must check it.
	 */
	public List<CmuNotice> notices;
	public String checkUri;
	public String checkCode;
	public String checkCodeMsg;

	public NoticeListEvent() {
	}

	public NoticeListEvent(int status) {
		this.status = status;
	}
}
