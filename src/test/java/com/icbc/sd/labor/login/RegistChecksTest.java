/*
 * Tests the register screen's local checks. submit fills all four fields, clears the toasts and
 * taps register, then returns the newest toast text. Each call breaks one field while the earlier
 * fields stay valid, so the expected message is that of the first failing check. This makes the
 * order of the assertions follow the screen's order of checks. The last test runs
 * BankCardValidator on its own.
 */
package com.icbc.sd.labor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.BankCardValidator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the register screen's input checks, in the order it makes them; nothing is sent while one fails. */
public class RegistChecksTest extends UserTestBase {

	private static String submit(Activity a, String phone, String code, String pwd, String card) {
		type(a, R.id.regist_phone_input, phone);
		type(a, R.id.regist_veri_code_input, code);
		type(a, R.id.regist_pass_input, pwd);
		type(a, R.id.regist_card_no_input, card);
		// Clearing first means a click that shows no toast returns null instead of an older
		// message.
		ShadowToast.reset();
		click(a, R.id.regist_btn);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void inputChecks() {
		Activity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// Ten digits fail the phone check, which wants eleven.
		assertEquals("请输入手机号", submit(a, "1390000000", "1234", PASSWORD, CARD));
		assertEquals("请输入短信验证码", submit(a, "13900000000", " ", PASSWORD, CARD));
		assertEquals("请输入密码", submit(a, "13900000000", "1234", "", CARD));
		// Seven characters fail the length check, which wants at least eight.
		assertEquals("密码不少于8位", submit(a, "13900000000", "1234", "abc1234", CARD));
		assertEquals("密码必须包含字母和数字", submit(a, "13900000000", "1234", "abcdefgh", CARD));
		assertEquals("密码必须包含字母和数字", submit(a, "13900000000", "1234", "12345678", CARD));
		assertEquals("请输入工会卡号", submit(a, "13900000000", "1234", PASSWORD, ""));
		// This differs from CARD only in the last digit, so the Luhn check fails.
		assertEquals("工行卡号校验出错", submit(a, "13900000000", "1234", PASSWORD, "6222021602001234567"));
		assertFalse(a.isFinishing());
		// the get-code button also wants 11 digits
		type(a, R.id.regist_phone_input, "139");
		ShadowToast.reset();
		click(a, R.id.regist_veri_code);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The label is unchanged, so no code countdown began.
		assertEquals("获取验证码", text(a, R.id.regist_veri_code));
	}

	@Test
	public void cardValidatorIsLuhn() {
		assertTrue(new BankCardValidator(CARD).isValid());
		// Spaces inside the number are allowed.
		assertTrue(new BankCardValidator("4111 1111 1111 1111").isValid());
		assertFalse(new BankCardValidator("4111111111111112").isValid());
		// A letter anywhere makes the number invalid.
		assertFalse(new BankCardValidator("41111111111a1111").isValid());
		assertFalse(new BankCardValidator("79927398713").isValid()); // Luhn-valid but too short for a card
	}
}
