/*
 * Event carrying a single auth state integer.
 */
package com.icbc.sd.labor.event;

/**
 * 认证状态事件，state 为 1 时表示已取得 session
 */
public class AuthStateEvent {
	public int state;

	public AuthStateEvent(int state) {
		this.state = state;
	}
}
