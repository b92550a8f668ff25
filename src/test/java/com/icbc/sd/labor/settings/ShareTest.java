/*
 * Walks the invite flow for a new user. The code screen shows the session's invite code and shares
 * a text link that embeds it. The QR screen renders a bitmap and links to the history screen,
 * whose empty state closes on tap. Each step reads the started intents from Robolectric shadows,
 * so the checks see what would be launched without launching it.
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 61: invite friends by code or QR code, share the invitation, and see the invite history. */
public class ShareTest extends UserTestBase {

	@Test
	public void inviteCodeQrShareAndHistory() throws Exception {
		newUser();
		String code = AppSession.getInstance().getInviteCode();
		Activity a = Robolectric.buildActivity(APPShareActivity.class).setup().get();
		assertEquals(code, text(a, R.id.invite_code_my_code));
		// The share intent is ACTION_SEND aimed at one fixed package, and its text carries the
		// download link ending in ?code, e.g. app.html?ABC for the code ABC.
		click(a, R.id.setting_share_app_to_qq);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.tencent.mobileqq", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/ehomeApp/appDown/app.html?" + code));
		// Switching to the QR view starts a new screen and finishes this one, so the code screen
		// does not stay behind it.
		click(a, R.id.invite_code_my_code_change_type);
		assertEquals(APPShareQrCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// The QR image must be a BitmapDrawable holding a bitmap; any other drawable type would
		// make the cast throw.
		Activity qr = Robolectric.buildActivity(APPShareQrCodeActivity.class).setup().get();
		assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.invite_code_my_qrcode)).getDrawable()).getBitmap());
		click(qr, R.id.setting_share_app_to_wechat);
		assertEquals("com.tencent.mm", shadowOf(qr).getNextStartedActivity().getPackage());
		click(qr, R.id.invite_code_my_history);
		assertEquals(APPShareHistoryActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());

		Activity h = Robolectric.buildActivity(APPShareHistoryActivity.class).setup().get();
		// A new user has no invitees, so once loading ends the no-data stub is shown, and tapping
		// its tip closes the screen.
		waitUntil(() -> h.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, h.findViewById(R.id.app_share_history_view_stub_no_data).getVisibility());
		click(h, R.id.app_share_history_no_data_tip);
		assertTrue(h.isFinishing());
	}
}
