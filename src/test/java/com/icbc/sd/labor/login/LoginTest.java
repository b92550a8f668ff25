/*
 * Tests the login screen. One test registers a user through the real register screen, logs out,
 * and checks that the login screen shows the saved number masked. It then fails once with a wrong
 * password and succeeds with the right one, after which the card-bind screen follows. Another test
 * checks that a blank phone or password is refused locally. The last one checks where the register
 * and forgot-password links lead.
 */
package com.icbc.sd.labor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.menu.LaborMemberCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 7 and 8: register with the SMS code, then log in with the saved (masked) phone number. */
public class LoginTest extends UserTestBase {

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = register();
		AppSession.getInstance().logout();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The mask keeps the first three digits and those from index 7 on. For example,
		// 13912345678 becomes 139****5678.
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(a, R.id.login_new_user));

		type(a, R.id.login_new_pass, "wrong1234");
		click(a, R.id.login_new_submit);
		// One wrong try leaves four chances, according to the message the test expects.
		waitUntil(() -> shows(a, "账号密码错误,还有4次机会"));
		assertTrue(shows(a, "账号密码错误,还有4次机会"));
		assertFalse(AppSession.getInstance().isLoggedIn());

		type(a, R.id.login_new_pass, PASSWORD);
		click(a, R.id.login_new_submit);
		waitUntil(a::isFinishing);
		// no union card bound yet: the bind screen comes next
		assertEquals(LaborMemberCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppSession.getInstance().isLoggedIn());
		// The session holds the full number, so the login used the saved number and not the masked
		// text on screen.
		assertEquals(phone, AppSession.getInstance().getUserMobile());
	}

	@Test
	public void blankFieldsAreRefused() throws Exception {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_new_user, "");
		type(a, R.id.login_new_pass, "abc12345");
		click(a, R.id.login_new_submit);
		assertTrue(shows(a, "请输入手机号和密码"));
		type(a, R.id.login_new_user, "13900000000");
		// A single space counts as blank, so the password is checked after trimming.
		type(a, R.id.login_new_pass, " ");
		click(a, R.id.login_new_submit);
		assertTrue(shows(a, "请输入手机号和密码"));
		// A refused form does not close the screen.
		assertFalse(a.isFinishing());
	}

	@Test
	public void linksOpenRegisterAndForgotPassword() {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.login_new_regist);
		assertEquals(RegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.login_new_forget);
		android.content.Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals("忘记密码", web.getStringExtra("title"));
		// Any https host is accepted; only the path and busiKind=5 are fixed.
		assertTrue(web.getStringExtra("url").matches("https://.*/appUser/forgotpw2\\.jsp\\?busiKind=5"));
	}
}
