package com.icbc.sd.labor.request;

import android.content.Context;

import com.android.volley.VolleyError;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.RequestBean;
import com.icbc.sd.labor.event.AuthStateEvent;
import com.icbc.sd.labor.services.AccountService;
import com.icbc.sd.labor.utils.LogUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 已登录但没有 session 时，用保存的 refreshToken 重新取得 session，成功后发出 AuthStateEvent(1)
 */
public class AutoLogin extends BaseRequest {

	private Context context;

	public AutoLogin(Context context) {
		this.context = context;
	}

	public AutoLogin(Context context, RequestBean bean) {
		this(context);
	}

	@Override
	public void execute() {
		HashMap<String, String> params = new HashMap<>();
		params.put("flowActionName", "auto_login");
		params.put("uuid", AppSession.getInstance().getUuid());
		params.put("refreshToken", PreferenceUtils.getString(context, "refreshToken"));

		request(39321, "https://www.bank.example/bank/ehomeApp/labor_login.flowc", params);
	}

	@Override
	protected void onFailure(VolleyError error, int requestId) {
		LogUtils.log(error);
	}

	@Override
	protected void onSuccess(String response, int requestId) {
		try {
			JSONObject json = new JSONObject(response);
			if ("0".equals(json.optString("retCode"))) {
				AccountService accountService = new AccountService();
				accountService.saveUserInfo(json);
				AppSession.getInstance().update(json);
				accountService.saveTokens(context, json.optString("accessToken"), json.optString("accessTokenExp"),
						json.optString("refreshToken"), json.optString("refreshTokenExp"));
				EventBus.getDefault().post(new AuthStateEvent(1));
			} else {
				LogUtils.log(response);
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}
}
