/*
 * Eagerly created singleton holding one string, which starts empty. AppSession overwrites it on
 * update and load and clears it on logout.
 */
package com.icbc.sd.labor.application;

/**
 * 全局数据：当前用户的社区信息（"cmuId_AR01|cmuId_AR02"），登录时由 AppSession 写入
 */
public class AppData {
	private static final AppData instance = new AppData();
	private String cmuInfo = "";

	public static AppData getInstance() {
		return instance;
	}

	public String getCmuInfo() {
		return cmuInfo;
	}

	public void setCmuInfo(String cmuInfo) {
		this.cmuInfo = cmuInfo;
	}
}
