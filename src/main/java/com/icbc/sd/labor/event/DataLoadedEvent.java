/*
 * Event signalling that a load has finished.
 */
package com.icbc.sd.labor.event;

/**
 * 首页数据加载完成事件，failed 为 true 表示请求失败
 */
public class DataLoadedEvent {
	public boolean failed;

	/**
	 * The no-argument form leaves failed false, meaning success.
	 */
	public DataLoadedEvent() {
	}

	public DataLoadedEvent(boolean failed) {
		this.failed = failed;
	}
}
