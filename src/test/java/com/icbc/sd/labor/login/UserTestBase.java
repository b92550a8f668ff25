/*
 * Helpers for the account and settings tests. type, click and text act on views by id. shows looks
 * for text in the newest toast, a showing alert, or any visible view. register drives the real
 * register screen and reads the SMS code from the system property "labor.stubserver.captcha." plus
 * the phone number. call posts form fields and parses the JSON reply. newUser and signIn use call
 * directly and pass the reply to AppSession.update, which is how they log a user in.
 */
package com.icbc.sd.labor.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.settings.UserInfomationSettingActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and settings tests: helpers to type, tap and read, and a user registered through the real screen.
 */
public abstract class UserTestBase extends AppTestBase {
	public static final String CARD = "6222021602001234568"; // passes the Luhn check
	public static final String PASSWORD = "abc12345";
	/**
	 * Starts from the current time modulo 100000000, so separate runs tend to use different
	 * numbers. Within one run, each phone takes the next value.
	 */
	private static long seq = System.currentTimeMillis() % 100000000;

	public static String freshPhone() {
		// For example, a seq of 12345 gives 13900012345. The value is always below 100000000 and
		// padded to eight digits, so the number always has eleven digits.
		return "139" + String.format("%08d", seq++ % 100000000);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so a dead button fails
		// here. idle then runs the main-looper tasks that are already due.
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the text shows as the latest toast, the latest alert or a visible view of the screen. */
	public static boolean shows(Activity a, String text) {
		// The newest alert may already be dismissed, which is why the check also needs isShowing.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return text.equals(ShadowToast.getTextOfLatestToast())
				|| alert != null && alert.isShowing() && text.equals(shadowOf(alert).getMessage().toString())
				|| contains(a.getWindow().getDecorView(), text);
	}

	private static boolean contains(View v, String text) {
		// A hidden or gone view hides everything under it, so the search stops there.
		if (v.getVisibility() != View.VISIBLE) return false;
		// Only an exact match of the whole text counts.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** Registers a new user through the register screen (the code is read from the backend replacement); logged in afterwards. */
	public static String register() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String phone = freshPhone();
		ActivityController<RegistActivity> c = Robolectric.buildActivity(RegistActivity.class).setup();
		RegistActivity a = c.get();
		type(a, R.id.regist_phone_input, phone);
		click(a, R.id.regist_veri_code);
		// Two things must both hold: the code's property is set, and the button shows its resend
		// countdown label.
		waitUntil(() -> System.getProperty("labor.stubserver.captcha." + phone) != null && text(a, R.id.regist_veri_code).startsWith("重新获取"));
		type(a, R.id.regist_veri_code_input, System.getProperty("labor.stubserver.captcha." + phone));
		type(a, R.id.regist_pass_input, PASSWORD);
		type(a, R.id.regist_card_no_input, CARD);
		click(a, R.id.regist_btn);
		waitUntil(a::isFinishing);
		Intent next = shadowOf(a).getNextStartedActivity();
		// A successful register finishes the screen and opens user info with complete set to true.
		// The session is already logged in by then.
		assertTrue(next.getComponent().getClassName().equals(UserInfomationSettingActivity.class.getName())
				&& next.getBooleanExtra("complete", false) && AppSession.getInstance().isLoggedIn());
		c.pause().stop().destroy(); // stops its countdown, which would tick on other register screens
		return phone;
	}

	/** Test setup only: one form POST to the backend replacement. */
	public static JSONObject call(String url, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// kv is read as key/value pairs, so an odd count throws on kv[i + 1]. Only values are
		// URL-encoded; for example, ("a", "x y") gives a=x+y.
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Turning on output makes HttpURLConnection send the request as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter reads the whole body as one token. An empty body throws
			// NoSuchElementException.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** Test setup only: a new user registered straight with the backend replacement, and logged in. */
	public static String newUser() throws Exception {
		String phone = freshPhone(), bank = "https://www.bank.example/bank/ehomeApp/";
		// The code request answers with the token that the registration needs. It also sets the
		// code property read on the next call.
		String token = call(bank + "servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", "action", "app_user.flowc",
				"flowActionName", "reg_get_captcha", "userId", phone, "busiKind", "4").getString("token");
		// Passing the registration answer to update leaves the new user logged in.
		AppSession.getInstance().update(call(bank + "labor_regist.flowc", "flowActionName", "labor_regist", "token", token,
				"userId", phone, "passwd", PASSWORD, "captcha", System.getProperty("labor.stubserver.captcha." + phone)));
		return phone;
	}

	/** Test setup only: logs in straight with the backend replacement. */
	public static void signIn(String phone, String passwd) throws Exception {
		AppSession.getInstance().update(call("https://www.bank.example/bank/ehomeApp/labor_login.flowc",
				"flowActionName", "labor_login", "userId", phone, "passwd", passwd));
	}
}
