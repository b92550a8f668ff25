/*
 * Screen for editing the user's nickname. It shows the session's current nick, and on confirm it
 * either closes with RESULT_CANCELED when nothing changed or posts the new nick to the server. A
 * retcode of "0" stores the nick in AppSession, posts UserInfoChangedEvent and closes with
 * RESULT_OK. Any other reply, a parse failure or a network error shows a toast and keeps the
 * screen open.
 */
package com.icbc.sd.labor.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.base.BaseActivity;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.utils.ActivityCollector;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.MessageUtils;
import com.icbc.sd.labor.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNickSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the trimmed nick from the last confirm, so the response handler stores exactly the
	 * value that was sent.
	 */
	private String newNick = "";// 新的昵称

	// 显示当前用户昵称
	private void showCurrentNick() {
		// A blank session nick leaves the edit field as the layout defines it.
		if (StringUtils.isNotBlank(AppSession.getInstance().getUserNick())) {
			aQuery.id(R.id.info_setting_edit).text(AppSession.getInstance().getUserNick());
		}
	}

	// 绑定点击事件
	private void bindClickListeners() {
		aQuery.id(R.id.back_btn).clicked(this);
		aQuery.id(R.id.right_btn).clicked(this);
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
			// optString does not throw when retcode is missing; the comparison then fails and the
			// error branch runs.
			if ("0".equals(jsonObject.optString("retcode"))) {
				// The session is updated and saved before the event is posted, so subscribers that
				// read AppSession get the new nick.
				AppSession.getInstance().setUserNick(newNick);
				AppSession.getInstance().save();

				// 发送事件
				EventBus.getDefault().post(new UserInfoChangedEvent());

				// 返回成功
				setResult(Activity.RESULT_OK);
				finish();

			} else {
				if (StringUtils.isNotBlank(jsonObject.optString("errorMsg"))) {
					MessageUtils.showToast(thisActivity, jsonObject.optString("errorMsg"));
				} else {
					MessageUtils.showToast(thisActivity, "失败");
				}
			}
		} catch (JSONException e) {
			LogUtils.log(e);
			MessageUtils.showToast(thisActivity, "失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:// 返回按钮，直接返回，不修改用户的信息
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.right_btn:

			// 1.获取输入框中的值
			newNick = aQuery.id(R.id.info_setting_edit).getText().toString().trim();

			// Because the input is trimmed, adding only surrounding spaces counts as no change. An
			// empty field is still submitted unless the session nick is also empty.
			if (newNick.equals(AppSession.getInstance().getUserNick())) { // 没有改变
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else { // 改变

				// 2.封装请求参数

				Map<String, String> submitParams = new HashMap<String, String>();
				submitParams.put("userNick", newNick);
				submitParams.put("flowActionName", "editusernick");
				submitParams.put("dse_sessionId", AppSession.getInstance().getSessionId());

				// 3.提交请求
				doAsyncPostRequest(0, "https://www.portal.example/portal/ehomeApp/app_user_setting.flowc", submitParams);
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_setting);

		showCurrentNick(); // 显示当前用户的昵称
		bindClickListeners(); // 绑定事件
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

}
