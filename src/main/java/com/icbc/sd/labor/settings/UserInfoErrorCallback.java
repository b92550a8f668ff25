/*
 * Error callback for the user-info upload: it logs the Volley error and has the passed-in settings
 * activity show the upload failure.
 */
package com.icbc.sd.labor.settings;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.listener.BaseErrorCallback;
import com.icbc.sd.labor.utils.LogUtils;

/**
 * @desc: 上传用户数据结果
 */
class UserInfoErrorCallback extends BaseErrorCallback<UserInfomationSettingActivity> {

	public UserInfoErrorCallback(UserInfomationSettingActivity activity) {
		super(activity);
	}

	@Override
	public void onError(UserInfomationSettingActivity activity, VolleyError error) {
		LogUtils.log(error);

		activity.showUploadFailed();
	}

}
