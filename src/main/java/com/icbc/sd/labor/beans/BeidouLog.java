/*
 * Public-field pair of log text and its time string, filled by the constructor.
 */
package com.icbc.sd.labor.beans;

/**
 * 北斗卡操作日志：描述与时间
 */
public class BeidouLog {
	public String text;
	public String time;

	public BeidouLog(String text, String time) {
		this.text = text;
		this.time = time;
	}
}
