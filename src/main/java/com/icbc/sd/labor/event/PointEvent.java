package com.icbc.sd.labor.event;

/**
 * 签到结果事件，code 为 8961 或 8963 时签到成功，data 为最新积分
 */
public class PointEvent {
	private int code;
	private String data;

	public PointEvent(int code, String data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public String getPoints() {
		return data;
	}
}
