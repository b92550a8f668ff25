package com.icbc.sd.labor.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.sd.labor.application.AppSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared by the activity and Beidou tests: a fresh logged-in user, and what a screen shows. */
final class ActTestSupport {

	/** Registers a fresh phone number with the backend replacement and keeps its login session. */
	static String login() throws Exception {
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		JSONObject captcha = new JSONObject(post("app_user.flowc", "flowActionName", "reg_get_captcha", "userId", phone, "busiKind", "4"));
		JSONObject reply = new JSONObject(post("labor_regist.flowc", "flowActionName", "labor_regist", "userId", phone, "passwd", "abcd1234",
				"token", captcha.getString("token"), "captcha", System.getProperty("labor.stubserver.captcha." + phone)));
		AppSession.getInstance().update(reply);
		return phone;
	}

	/** Activates a Beidou card for the logged-in user through the three calls; returns its QR token. */
	static String activateCard(String cardNo) throws Exception {
		String sid = AppSession.getInstance().getSessionId();
		JSONObject apply = new JSONObject(post("beidou.flowc", "flowActionName", "bds_active_card", "dse_sessionId", sid,
				"custIdNo", "110105202001010023", "beidouCardNo", cardNo, "custNickName", "豆豆", "status", "1", "icbcCardNo", "4111111111111111"));
		post("bds_api.flowc?" + apply.getString("shinguangParam"));
		post("subscribe.flowc", "flowActionName", "activate", "token", apply.getString("token"), "dse_sessionId", sid);
		JSONArray cards = new JSONObject(post("subscribe.flowc", "flowActionName", "nav_card_homepage", "dse_sessionId", sid)).getJSONArray("cardList");
		return cards.getJSONObject(0).getString("qrToken");
	}

	/** A form POST to the backend replacement (the host does not matter to it). */
	static String post(String flow, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("respType=json");
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.bank.example/bank/ehomeApp/" + flow).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** True when a shown TextView of the activity's window (snackbars included) has this text. */
	static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
