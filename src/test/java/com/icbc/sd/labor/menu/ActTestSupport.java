/*
 * Gives tests direct form POSTs to the backend, and a card activation that reuses the app's
 * current session. activateCard sends the activation request, forwards the parameter string it
 * gets back, confirms with the returned token, and finally reads the card list. Each step uses a
 * value from the previous reply, so the calls must stay in this order.
 */
package com.icbc.sd.labor.menu;


import com.icbc.sd.labor.application.AppSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Shared by the activity and Beidou tests: card activation and form POSTs straight to the backend replacement. */
final class ActTestSupport {

	/** Activates a Beidou card for the logged-in user through the three calls; returns its QR token. */
	static String activateCard(String cardNo) throws Exception {
		String sid = AppSession.getInstance().getSessionId();
		JSONObject apply = new JSONObject(post("beidou.flowc", "flowActionName", "bds_active_card", "dse_sessionId", sid,
				"custIdNo", "110105202001010023", "beidouCardNo", cardNo, "custNickName", "豆豆", "status", "1", "icbcCardNo", "4111111111111111"));
		// shinguangParam is already a query string, so it is appended after the question mark and
		// the body carries only respType.
		post("bds_api.flowc?" + apply.getString("shinguangParam"));
		post("subscribe.flowc", "flowActionName", "activate", "token", apply.getString("token"), "dse_sessionId", sid);
		JSONArray cards = new JSONObject(post("subscribe.flowc", "flowActionName", "nav_card_homepage", "dse_sessionId", sid)).getJSONArray("cardList");
		// Only the first card's qrToken is returned, which is the new card only when the user had
		// no card before.
		return cards.getJSONObject(0).getString("qrToken");
	}

	/** A form POST to the backend replacement (the host does not matter to it). */
	static String post(String flow, String... kv) throws Exception {
		// Every body starts with respType=json. kv holds name and value pairs, and only the values
		// are URL-encoded. An odd length throws ArrayIndexOutOfBoundsException on the last name.
		StringBuilder body = new StringBuilder("respType=json");
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// The flow name, including any query string, is appended to a fixed base path.
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.bank.example/bank/ehomeApp/" + flow).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// A failing HTTP status makes getInputStream throw IOException, so a failed call shows up
		// as a test error.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
