/*
 * Event carrying the background image address.
 */
package com.icbc.sd.labor.event;

/**
 * 首页顶部背景图地址事件
 */
public class LogoEvent {
	public String url;

	public LogoEvent(String url) {
		this.url = url;
	}
}
