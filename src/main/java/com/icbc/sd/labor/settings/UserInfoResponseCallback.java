/*
 * Success callback for the user-info upload: it logs the raw response and hands it, unparsed, to
 * the settings activity's onUploadResult.
 */
package com.icbc.sd.labor.settings;

import com.icbc.sd.labor.listener.BaseResponseCallback;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * 上传用户数据结果
 *
 */
class UserInfoResponseCallback extends BaseResponseCallback<UserInfomationSettingActivity> {

	public UserInfoResponseCallback(UserInfomationSettingActivity activity) {
		super(activity);
	}

	@Override
	public void onSuccess(UserInfomationSettingActivity activity, String response) {
		LogUtils.log(response);

		activity.onUploadResult(response);
	}

}
