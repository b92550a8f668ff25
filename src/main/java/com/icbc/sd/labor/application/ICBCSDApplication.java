package com.icbc.sd.labor.application;

import android.app.Application;

/**
 * 应用入口，保存全局 Application 实例
 */
public class ICBCSDApplication extends Application {
	private static ICBCSDApplication instance;

	public static ICBCSDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 恢复上次保存的登录会话
		AppSession.getInstance().load(this);
	}
}
