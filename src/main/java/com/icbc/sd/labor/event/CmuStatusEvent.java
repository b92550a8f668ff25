/*
 * Event for a notice request; only action is set in the constructor and the other fields are
 * filled by the sender.
 */
package com.icbc.sd.labor.event;

import com.icbc.sd.labor.beans.CmuNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区公告请求状态事件，action 为 1 时带回公告列表，2 表示请求失败
 */
public class CmuStatusEvent {
	public int action;
	public String retCode;
	public String message;
	/**
	 * Starts empty so receivers can iterate without a null check.
	 */
	public List<CmuNotice> notices = new ArrayList<CmuNotice>();

	public CmuStatusEvent(int action) {
		this.action = action;
	}
}
