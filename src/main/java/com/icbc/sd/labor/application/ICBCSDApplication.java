/*
 * Keeps the running Application in a static field and, at process start, copies the saved estate
 * and city values from preferences into the static Constants fields before loading the session.
 */
package com.icbc.sd.labor.application;

import android.app.Application;

import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.PreferenceUtils;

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
		// Set only here, so getInstance returns null to any code that runs before this onCreate.
		instance = this;
		// 恢复上次选择的小区与城市、保存的登录会话
		Constants.estateId = PreferenceUtils.getString(this, "estate_id");
		Constants.estateName = PreferenceUtils.getString(this, "estate_name");
		Constants.cityId = PreferenceUtils.getString(this, "city_id");
		Constants.cityName = PreferenceUtils.getString(this, "city_name");
		AppSession.getInstance().load(this);
	}
}
