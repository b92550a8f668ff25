/*
 * Screen for choosing the user's gender. Tapping the option the session already holds closes with
 * RESULT_CANCELED; tapping the other one marks it and posts it to the server. A retcode of "0"
 * stores it in AppSession and closes with RESULT_OK. Any other reply, a parse failure or a network
 * error shows a failure toast and keeps the screen open.
 */
package com.icbc.sd.labor.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSexSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Remembers the value sent by the last submit, so a success response stores that same value in
	 * the session.
	 */
	private String selectedSex = "";// 选择的性别

	/** 显示当前用户的性别 */
	private void showCurrentSex() {
		// 绑定按钮
		aQuery.id(R.id.back_btn).clicked(this);
		// Click binding lives in this method, so onCreate must call it for the buttons to respond.
		aQuery.id(R.id.info_sex_man).clicked(this);
		aQuery.id(R.id.info_sex_female).clicked(this);

		String sex = AppSession.getInstance().getUserGender();

		if (StringUtils.isNotBlank(sex)) {
			if ("0".equals(sex)) {
				aQuery.id(R.id.info_sex_man_select).visible();
				aQuery.id(R.id.info_sex_female_select).gone();
			} else if ("1".equals(sex)) {
				aQuery.id(R.id.info_sex_female_select).visible();
				aQuery.id(R.id.info_sex_man_select).gone();
			}
		} else {
			// A blank gender hides both check marks; a value other than "0" or "1" leaves them as
			// the layout defines.
			aQuery.id(R.id.info_sex_female_select).gone();
			aQuery.id(R.id.info_sex_man_select).gone();
		}

	}

	/** 提交 */
	private void submitSex() {

		// 1.封装请求参数
		Map<String, String> submitParams = new HashMap<String, String>();
		submitParams.put("userGender", selectedSex);
		submitParams.put("flowActionName", "editusergender");
		submitParams.put("dse_sessionId", AppSession.getInstance().getSessionId());

		// 2.提交请求
		doAsyncPostRequest(0, "https://www.portal.example/portal/ehomeApp/app_user_setting.flowc", submitParams);
	}

	@Override
	protected void onAsyncRequestErrorResponse(VolleyError error, int requestCode) {
		MessageUtils.showToast(thisActivity, "失败");
	}

	@Override
	protected void onAsyncRequestResponse(String response, int requestCode) {
		LogUtils.log(response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if ("0".equals(jsonObject.optString("retcode"))) {
				// The session changes only after the server accepts, using the value kept from
				// submitSex.
				AppSession.getInstance().setUserGender(selectedSex);
				AppSession.getInstance().save();

				// 返回成功
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// Unlike the nickname screen, this one does not show the server's errorMsg; every
				// rejection gets the same toast.
				MessageUtils.showToast(thisActivity, "失败");
			}
		} catch (JSONException e) {
			LogUtils.log(e);
			MessageUtils.showToast(thisActivity, "失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.info_sex_man: // 选择男性
			if ("0".equals(AppSession.getInstance().getUserGender())) {// 当前已经是 男 ，无需修改
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				selectedSex = "0"; // 男 0 / 女 1
				submitSex();

				aQuery.id(R.id.info_sex_man_select).visible();
				aQuery.id(R.id.info_sex_female_select).gone();
			}
			break;
		case R.id.info_sex_female: // 选择女性
			if ("1".equals(AppSession.getInstance().getUserGender())) {// 当前已经是 女 ，无需修改
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				selectedSex = "1";// 男 0 / 女 1
				submitSex();

				aQuery.id(R.id.info_sex_female_select).visible();
				aQuery.id(R.id.info_sex_man_select).gone();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex_setting);
		showCurrentSex(); // 显示当前用户的性别
	}

}
