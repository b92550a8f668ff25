/*
 * Tests the Beidou card home and activation screens against the backend. The main test starts from
 * the empty home and fills the activation form: avatar, name, id, bank card, and a card number
 * typed on the scanner screen. It then checks that a new home lists the card and opens its detail.
 * Another test activates a card through ActTestSupport and relies on a refresh to show it. The
 * last test submits an incomplete form repeatedly to read each validation toast in order.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.qrcode.QRCodeScanActivity;
import com.icbc.sd.labor.login.UserTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 62-63: the Beidou card home and activating a card (avatar, scanned card number, outside API); the checks. */
// the JDK's own TLS talks to the backend replacement
public class BeidouCardTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The cropped avatar comes back as a file path and is uploaded at once. */
	private static void giveAvatar(BeiDouActivationActivity a) throws Exception {
		// An 8 by 8 PNG is written to a temp file, so the avatar upload has a real file to send.
		File png = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		// The crop screen never runs; the form's onActivityResult is called directly with request
		// code 20737 and the path extra.
		a.onActivityResult(20737, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
		// The progress view is hidden when the upload ends, and later steps rely on the avatar
		// being in place.
		waitUntil(() -> a.findViewById(R.id.info_icon_progress).getVisibility() == View.GONE);
	}

	private static void submit(BeiDouActivationActivity a) {
		a.findViewById(R.id.beidou_activation_btn).performClick();
	}

	@Test
	public void activatesCardAndListsIt() throws Exception {
		UserTestBase.newUser();
		BeidouMainActivity home = Robolectric.buildActivity(BeidouMainActivity.class).setup().get();
		// A new user has no cards, so the home shows its no-data view once loading ends.
		waitUntil(() -> home.findViewById(R.id.beidou_main_data_not_exist).getVisibility() == View.VISIBLE);
		// locating signs on to the locating site
		home.findViewById(R.id.item_beidou_locate).performClick();
		// The locate screen is started only after an asynchronous step, so the test waits with
		// peek, which leaves the intent in place for the next line.
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").contains("/bdssc/mIndex.jsp"));
		home.findViewById(R.id.beidou_main_activate_btn_no_data).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();

		BeiDouActivationActivity a = Robolectric.buildActivity(BeiDouActivationActivity.class, open).setup().get();
		waitUntil(() -> a.findViewById(R.id.beidou_activation_warm_tip).getVisibility() == View.VISIBLE);
		giveAvatar(a);
		type(a, R.id.info_name, "豆豆");
		type(a, R.id.info_id, "110105202001010023");
		type(a, R.id.beidou_input_info_icbc_card, "4111111111111111");
		// the card number is scanned (typed on the scanner's stand-in screen)
		String cardNo = "BD" + System.nanoTime();
		a.findViewById(R.id.info_qr_layout).performClick();
		IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scan.intent).setup().get();
		type(scanner, R.id.qr_scan_input, cardNo);
		scanner.findViewById(R.id.qr_scan_confirm).performClick();
		// The scanner's own result code and intent are passed back, so the form gets exactly what
		// the scanner set.
		shadowOf(a).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals(cardNo, ((TextView) a.findViewById(R.id.beidou_input_info_nav_card_no)).getText().toString());

		submit(a);
		// A successful submit finishes the home screen. After a second of looper time, the form is
		// finishing as well.
		waitUntil(() -> home.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());

		// A new home is built so that the card list is loaded again.
		BeidouMainActivity again = Robolectric.buildActivity(BeidouMainActivity.class).setup().get();
		waitUntil(() -> again.findViewById(R.id.body).getVisibility() == View.VISIBLE);
		assertTrue(UserTestBase.shows(again, cardNo));
		shadowOf((ListView) again.findViewById(R.id.beidou_main_child_list)).performItemClick(0);
		Intent detail = shadowOf(again).getNextStartedActivity();
		assertEquals(BeidouCardDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first row's click starts the detail screen with the card number in navCardNo.
		assertEquals(cardNo, detail.getStringExtra("navCardNo"));
	}

	@Test
	public void refreshShowsCardsAfterEmptyLoad() throws Exception {
		UserTestBase.newUser();
		BeidouMainActivity home = Robolectric.buildActivity(BeidouMainActivity.class).setup().get();
		waitUntil(() -> home.findViewById(R.id.beidou_main_data_not_exist).getVisibility() == View.VISIBLE);
		// a card is activated meanwhile (on another phone), then the user pulls the home down
		String cardNo = "BD" + System.nanoTime();
		ActTestSupport.activateCard(cardNo);
		// onRefreshBegin is called directly on a new PullRefreshHandler, with no real pull
		// gesture.
		new PullRefreshHandler(home).onRefreshBegin((PtrFrameLayout) home.findViewById(R.id.refresh_layout));
		waitUntil(() -> UserTestBase.shows(home, cardNo));
		assertTrue(UserTestBase.shows(home, cardNo));
		// Once the refresh finds the card, the no-data view is hidden again.
		assertEquals(View.GONE, home.findViewById(R.id.beidou_main_data_not_exist).getVisibility());
	}

	@Test
	public void checksActivationInput() throws Exception {
		UserTestBase.newUser();
		// Here the form is built with no intent, unlike in the first test.
		BeiDouActivationActivity a = Robolectric.buildActivity(BeiDouActivationActivity.class).setup().get();
		submit(a);
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
		giveAvatar(a);
		submit(a);
		assertEquals("请输入宝贝昵称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.info_name, "豆豆");
		// This id differs from the accepted one only in its last digit, and the form rejects it
		// with the id check toast.
		type(a, R.id.info_id, "110105202001010024");
		submit(a);
		assertEquals("身份证号校验出错", ShadowToast.getTextOfLatestToast());
		type(a, R.id.info_id, "110105202001010023");
		// The bank card number also changes only its last digit and fails its own check.
		type(a, R.id.beidou_input_info_icbc_card, "4111111111111112");
		submit(a);
		assertEquals("银行卡号校验出错", ShadowToast.getTextOfLatestToast());
		type(a, R.id.beidou_input_info_icbc_card, "4111111111111111");
		submit(a);
		// With every other field valid, the empty card number is the last check left.
		assertEquals("北斗卡号不能为空", ShadowToast.getTextOfLatestToast());
	}
}
