/*
 * Eagerly created process-wide singleton holding two push identifiers behind plain getters and
 * setters. It also derives a device id on each call from the secure ANDROID_ID setting, read
 * through the application's content resolver.
 */
package com.icbc.sd.labor.application;

import android.provider.Settings;

/**
 * 设备与推送相关信息；channelId/pushId 由推送服务绑定成功后写入
 */
public class AppContext {
	private static final AppContext instance = new AppContext();
	private String channelId;
	private String pushId;

	public static AppContext getInstance() {
		return instance;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getDeviceId() {
		ICBCSDApplication app = ICBCSDApplication.getInstance();
		// If the application instance is not yet available, this returns an empty string rather
		// than reading the setting.
		return app == null ? "" : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
