/*
 * Event carrying the current unread count.
 */
package com.icbc.sd.labor.event;

/**
 * 未读消息数变化事件
 */
public class MessageRefreshEvent {
	public int unread;

	public MessageRefreshEvent(int unread) {
		this.unread = unread;
	}
}
