/*
 * Covers following a baby's card from another account. The owner's QR screen shows a code that
 * decodes back to the card's token, and a second user scans it and follows with a relationship and
 * a name. scanScreen builds the follow screen for a token and waits for the check to leave its
 * pending text; focus taps follow and looks for a message. The last test walks the Beidou map's
 * side menu.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.qrcode.QRCodeScanActivity;
import com.icbc.sd.labor.login.UserTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 64-65: a baby's QR code, scanning it and following the baby; the checks; the Beidou side menu. */
// the JDK's own TLS talks to the backend replacement
public class BeidouFollowTest extends AppTestBase {

	private static BeidouScanAndFocusActivity scanScreen(String token) throws Exception {
		BeidouScanAndFocusActivity f = Robolectric.buildActivity(BeidouScanAndFocusActivity.class,
				new Intent().putExtra("token", token)).setup().get();
		// The tip shows the pending text while the token is checked; any other text means the
		// check has returned.
		waitUntil(() -> !"正在校验".equals(((TextView) f.findViewById(R.id.beidou_scan_result_tip)).getText().toString()));
		return f;
	}

	private static void focus(BeidouScanAndFocusActivity f, String expected) {
		f.findViewById(R.id.beidou_focus_btn).performClick();
		// A single idle is enough for the messages checked here; the success path, which waits on
		// the backend, uses waitUntil instead.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UserTestBase.shows(f, expected));
	}

	@Test
	public void relativeScansBabyQrAndFollows() throws Exception {
		UserTestBase.newUser();
		String token = ActTestSupport.activateCard("BD" + System.nanoTime());
		BeidouBabyQrPresentActivity qr = Robolectric.buildActivity(BeidouBabyQrPresentActivity.class).setup().get();
		// The QR item may not exist until the screen has loaded, so findViewById is polled until
		// it is non-null.
		waitUntil(() -> qr.findViewById(R.id.item_baby_qr_image) != null);
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.item_baby_qr_image)).getDrawable()).getBitmap();
		// decode reads the bitmap back, which shows that the image encodes the card's token.
		assertEquals(token, QRCodeScanActivity.decode(code));

		// a relative scans it from the home screen's scanner
		UserTestBase.newUser();
		// The second newUser switches the session, so the scan and the follow come from someone
		// other than the card's owner.
		QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
		((TextView) scanner.findViewById(R.id.qr_scan_input)).setText(token);
		scanner.findViewById(R.id.qr_scan_confirm).performClick();
		// Confirming a typed token starts the follow screen with the token in its token extra.
		Intent follow = shadowOf(scanner).getNextStartedActivity();
		BeidouScanAndFocusActivity f = scanScreen(follow.getStringExtra("token"));
		assertTrue(UserTestBase.shows(f, "扫描成功"));
		assertTrue(UserTestBase.shows(f, "豆豆"));
		f.findViewById(R.id.info_relationship_layout).performClick();
		// onItemClick is called directly with position 1, and the chosen relationship then shows
		// on the screen.
		f.onItemClick(null, null, 1, 1);
		assertTrue(UserTestBase.shows(f, "妈妈"));
		((TextView) f.findViewById(R.id.info_name)).setText("王芳");
		f.findViewById(R.id.beidou_focus_btn).performClick();
		waitUntil(() -> UserTestBase.shows(f, "关注成功"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After the success message and a second of looper time, the screen is finishing.
		assertTrue(f.isFinishing());
	}

	@Test
	public void checksFollowInput() throws Exception {
		UserTestBase.newUser();
		// An unknown token fails the check, and trying to follow afterwards reports that the code
		// has expired.
		BeidouScanAndFocusActivity bad = scanScreen("no-such-token");
		assertTrue(UserTestBase.shows(bad, "校验失败"));
		focus(bad, "二维码已失效，请重试");

		String token = ActTestSupport.activateCard("BD" + System.nanoTime());
		UserTestBase.newUser();
		// A real card's token, scanned by yet another new user, passes the check. The relationship
		// and name checks then fire in turn.
		BeidouScanAndFocusActivity f = scanScreen(token);
		focus(f, "请选择关系");
		// Position 7 picks a relationship, so only the name is still missing.
		f.onItemClick(null, null, 7, 7);
		focus(f, "请输入姓名");
	}

	@Test
	public void sideMenuOpensBeidouScreens() {
		BeidouMapActivity m = Robolectric.buildActivity(BeidouMapActivity.class).setup().get();
		m.findViewById(R.id.right_btn).performClick();
		ListView menu = (ListView) m.findViewById(R.id.nav_list);
		// A null entry means that row's started intent is taken but its target is not checked.
		Class<?>[] opens = { BeiDouActivationActivity.class, null, BeidouBabyQrPresentActivity.class, BeidouScanAndFocusActivity.class };
		for (int i = 0; i < opens.length; i++) {
			shadowOf(menu).performItemClick(i);
			// The next started activity is taken after every click, so one click's intent is never
			// read as another's.
			Intent next = shadowOf(m).getNextStartedActivity();
			if (opens[i] != null) {
				assertEquals(opens[i].getName(), next.getComponent().getClassName());
			}
		}
		m.findViewById(R.id.navbar).performClick();
		assertEquals(BeidouMainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.beidou_nav_bg).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Tapping the backdrop closes the menu, and after the close animation its list is no
		// longer in the window.
		assertEquals(null, m.findViewById(R.id.nav_list));
	}
}
