/*
 * Immutable check-in result with a code and the points as text.
 */
package com.icbc.sd.labor.event;

/**
 * 签到结果事件，code 为 8961 或 8963 时签到成功，points 为最新积分
 */
public class PointEvent {
	private int code;
	private String points;

	public PointEvent(int code, String points) {
		this.code = code;
		this.points = points;
	}

	public int getCode() {
		return code;
	}

	public String getPoints() {
		return points;
	}
}
