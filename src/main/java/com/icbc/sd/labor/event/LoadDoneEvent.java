/*
 * Event with an immutable result code.
 */
package com.icbc.sd.labor.event;

/**
 * 首页数据加载完成事件，code 小于 0 表示失败
 */
public class LoadDoneEvent {
	private int code;

	public LoadDoneEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
