/*
 * Parses the login response on a worker thread and acts on its retCode. A "0" saves the user info,
 * session, login name and tokens, posts a UserInfoChangedEvent and leaves the screen.
 * "AUTH-ERR-120012" reports a wrong password, with the remaining tries when errNum is given, and
 * any other code shows errorMsg. Text goes through LoginActivity.showMessage, and the finally
 * block always sends 8225 so the progress dialog closes whatever happens.
 */
package com.icbc.sd.labor.login;

import android.content.Intent;

import com.icbc.sd.labor.application.AppManager;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.event.UserInfoChangedEvent;
import com.icbc.sd.labor.exception.ICBCSDCrcShaNotRightException;
import com.icbc.sd.labor.exception.ICBCSDSessionIdDecodeException;
import com.icbc.sd.labor.menu.LaborMemberCardActivity;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.NavigationHelper;
import com.icbc.sd.labor.utils.StringUtils;
import com.icbc.sd.labors.ui.LaborMainActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultTask implements Runnable {
	final String responseBody;
	final LoginActivity activity;

	LoginResultTask(LoginActivity activity, String responseBody) {
		this.activity = activity;
		this.responseBody = responseBody;
	}

	@Override
	public void run() {
		try {
			LogUtils.log(responseBody);
			JSONObject response = new JSONObject(responseBody);
			String retCode = response.optString("retCode");
			// retCode is read with optString, so a missing key gives an empty string and falls
			// through to the errorMsg branch.
			if ("0".equals(retCode)) {
				this.activity.accountService.saveUserInfo(response);
				AppSession.getInstance().update(response);
				String usname = activity.usernameInput.getText().toString().trim();
				// The return value is unused. saveLoginName below takes its name from
				// getLoginName.
				this.activity.accountService
						.encryptUserName(usname, this.activity.savedLoginName);
				// 保存登录名（明文，与注册后保存的相同）：公钥加密的内容用公钥解不开，登录页无法读回
				this.activity.accountService.saveLoginName(this.activity.thisActivity, this.activity.accountService.getLoginName());
				
				String accessToken = response.optString("accessToken");
				String accessTokenExp = response.optString("accessTokenExp");
				String refreshToken = response.optString("refreshToken");
				String refreshTokenExp = response.optString("refreshTokenExp");
				this.activity.accountService.saveTokens(this.activity.thisActivity, accessToken,
						accessTokenExp, refreshToken, refreshTokenExp);
				
				EventBus.getDefault().post(new UserInfoChangedEvent());
				// isExsit为0时跳转到工会卡页面
				String isExsit = response.optString("isExsit");
				// When isExsit is "0", the member-card screen opens instead of the main screen and
				// the method returns early. The finally block still runs and closes the dialog.
				if ("0".equals(isExsit)) {
					NavigationHelper.openActivity(this.activity.thisActivity, LaborMemberCardActivity.class);
					this.activity.finish();
					return;
				}
				// 恢复主界面（如果主界面不存在或从主菜单进入）
				if (!AppManager.getInstance().hasActivity(LaborMainActivity.class)	|| this.activity.fromMainMenu) {
					Intent intent = new Intent(this.activity.thisActivity,LaborMainActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				activity.finish();

			} else if ("AUTH-ERR-120012".equals(retCode)) {
				String errNum = response.optString("errNum");
				// For example, an errNum of "2" gives the wrong-password text with 2 remaining
				// tries. A blank errNum gives the plain wrong-password text.
				if (StringUtils.isNotBlank(errNum)) {
					String text = "账号密码错误,还有" + errNum + "次机会";
					this.activity.showMessage(text);
				} else {
					this.activity.showMessage("账号密码错误");
				}
			} else {
				// getString throws JSONException when errorMsg is missing, which leads to the
				// parse-error message below.
				String text = response.getString("errorMsg");
				this.activity.showMessage(text);
			}
		} catch (JSONException e) {
			// 返回错误信息
			this.activity.showMessage("网络解析出错");
			LogUtils.log(e);
		} catch (ICBCSDSessionIdDecodeException e) {
			// 返回错误信息
			this.activity.showMessage("网络解析出错");
			LogUtils.log(e);
		} catch (ICBCSDCrcShaNotRightException e) {
			// 返回错误信息
			this.activity.showMessage(e.getMessage());
			LogUtils.log(e);
		} finally {
			// 隐藏登录请求遮罩进度条
			this.activity.handler.sendEmptyMessage(8225);
		}
	}
}
