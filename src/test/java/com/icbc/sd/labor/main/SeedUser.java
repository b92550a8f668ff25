package com.icbc.sd.labor.main;

import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.utils.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The seed user of stubs/server/seed.json, logged in the way the login screen keeps an answer. */
public final class SeedUser {

	public static JSONObject login() throws Exception {
		JSONObject json = new JSONObject(post("https://www.bank.example/bank/ehomeApp/labor_login.flowc",
				"flowActionName=labor_login&userId=13800000000&passwd=abc12345"));
		AppSession.getInstance().update(json);
		PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "refreshToken", json.optString("refreshToken"));
		return json;
	}

	/** A form POST straight to the backend replacement. */
	public static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}
}
