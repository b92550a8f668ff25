/*
 * Tests the union-card bind screen for a user created and logged in through newUser. A blank
 * number gives an error message. A Luhn-valid number made from the user's phone is then bound.
 * After one second of looper time, the labor main screen is started and the card screen is
 * finishing.
 */
package com.icbc.sd.labor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.menu.LaborMemberCardActivity;
import com.icbc.sd.labors.ui.LaborMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 11: bind the union card after the first login; a blank number is refused. */
public class MemberCardTest extends UserTestBase {

	@Test
	public void bindCard() throws Exception {
		String phone = newUser();
		Activity a = Robolectric.buildActivity(LaborMemberCardActivity.class).setup().get();
		assertEquals(phone, text(a, R.id.labor_card_phone_txt));
		click(a, R.id.labor_card_bind_btn);
		waitUntil(() -> shows(a, "请输入工会卡号"));
		assertTrue(shows(a, "请输入工会卡号"));

		// a card number of its own (Luhn-valid) for this user
		String card = "6222020" + phone;
		int sum = 0;
		// Walking from the rightmost digit, odd k is doubled, because the check digit will sit to
		// its right. A doubled value over 9 loses 9; for example, 7 doubled is 14, which counts as
		// 5.
		for (int i = card.length() - 1, k = 1; i >= 0; i--, k++) {
			int d = (card.charAt(i) - '0') * (k % 2 == 1 ? 2 : 1);
			sum += d > 9 ? d - 9 : d;
		}
		// The check digit is (10 - sum % 10) % 10. A sum of 47 gives 3, and a sum of 50 gives 0
		// because of the outer % 10.
		type(a, R.id.labor_card_edit_txt, card + (10 - sum % 10) % 10);
		click(a, R.id.right_btn);
		waitUntil(() -> shows(a, "绑定成功"));
		assertTrue(shows(a, "绑定成功"));
		// The move to the next screen happens later, so a second of looper time lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LaborMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
