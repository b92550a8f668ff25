/*
 * Logs the seed account in by posting to the login flow with call. It passes the answer to
 * AppSession and saves the answer's refreshToken under "refreshToken", as the login screen would.
 * The answer is returned for callers that need its fields.
 */
package com.icbc.sd.labor.main;

import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.utils.PreferenceUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The seed user of stubs/server/seed.json, logged in the way the login screen keeps an answer. */
public final class SeedUser {

	public static JSONObject login() throws Exception {
		JSONObject json = UserTestBase.call("https://www.bank.example/bank/ehomeApp/labor_login.flowc",
				"flowActionName", "labor_login", "userId", "13800000000", "passwd", "abc12345");
		AppSession.getInstance().update(json);
		// optString gives an empty string when the answer has no refreshToken, so the key is
		// always written.
		PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "refreshToken", json.optString("refreshToken"));
		return json;
	}
}
