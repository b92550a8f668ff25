/*
 * Drives the profile screens against a freshly registered user from newUser(). The profile screen
 * is checked to route each row to its editor. The avatar path then runs photo picking, cropping
 * and upload. The nickname, gender and signature editors are each shown to close when unchanged
 * and to save to AppSession when changed. All tests read and write the shared AppSession
 * singleton, so each one calls newUser() before building an activity.
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labors.ui.LaborMainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 12-15: the profile screen, its avatar upload and the nickname, gender and signature screens. */
public class ProfileTest extends UserTestBase {

	/**
	 * Pops the next activity started for a result from the shadow's queue, so each call uses up
	 * one launch; on an empty queue Robolectric gives null and the .intent access throws.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void completeProfileAndUploadAvatar() throws Exception {
		String phone = newUser();
		// With the "complete" extra set to true the screen is in the mode checked below by its
		// title and by the right button leading to the main screen.
		Activity a = Robolectric.buildActivity(UserInfomationSettingActivity.class,
				new Intent().putExtra("complete", true)).setup().get();
		assertEquals("完善资料", text(a, R.id.TitleText));
		assertEquals(phone, text(a, R.id.info_mobile));
		assertEquals("未填写", text(a, R.id.info_sign));

		click(a, R.id.info_name_layout);
		assertEquals(UserNickSettingActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.info_sex_layout);
		assertEquals(UserSexSettingActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.info_sign_layout);
		assertEquals(UserInfoSettingActivity.class.getName(), next(a).getComponent().getClassName());

		// The storage state is set before the icon row is tapped, so the tap finds external
		// storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, R.id.info_icon_layout);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker is asked for at most one photo; a missing extra would read as the default 0
		// and fail here.
		assertEquals(1, pick.intent.getIntExtra("max", 0));
		// Seven bytes are written into a temp file whose path is handed back to the screen as the
		// picked photo, so the upload has a real, non-empty file to send.
		File photo = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		// Answers the picker with result code 100 rather than RESULT_OK, with the chosen paths in
		// a String[] "photos" extra; the screen reacts by starting the crop screen for a result.
		shadowOf(a).receiveResult(pick.intent, 100, new Intent().putExtra("photos", new String[] { photo.getPath() }));
		Intent crop = next(a);
		assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
		assertTrue(crop.getBooleanExtra("icon", false));
		// The crop answer returns the same file under "path"; the upload that follows runs in the
		// background, so the test waits for the progress view to return to GONE.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
		waitUntil(() -> a.findViewById(R.id.info_icon_progress).getVisibility() == View.GONE);
		// The stored icon must have the shape upload/, eight digits, a slash, 32 lowercase hex
		// characters, then /png, e.g. upload/12345678/ followed by 32 hex characters and /png.
		assertTrue(AppSession.getInstance().getUserIcon().matches("upload/\\d{8}/[0-9a-f]{32}/png"));

		// In this mode the right button uses a plain start rather than a start for result, which
		// is why getNextStartedActivity is read instead of next().
		click(a, R.id.right_btn);
		assertEquals(LaborMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nicknameUnchangedClosesChangedIsSaved() throws Exception {
		newUser();
		String nick = AppSession.getInstance().getUserNick();
		Activity a = Robolectric.buildActivity(UserNickSettingActivity.class).setup().get();
		assertEquals(nick, text(a, R.id.info_setting_edit));
		// The current nickname is typed back padded with spaces; the screen still treats it as
		// unchanged, finishing at once with RESULT_CANCELED and no wait.
		type(a, R.id.info_setting_edit, " " + nick + " ");
		click(a, R.id.right_btn);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

		Activity b = Robolectric.buildActivity(UserNickSettingActivity.class).setup().get();
		type(b, R.id.info_setting_edit, "新昵称");
		click(b, R.id.right_btn);
		// A changed nickname finishes only after the save completes, so this second, fresh
		// instance is waited on instead of checked at once.
		waitUntil(b::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals("新昵称", AppSession.getInstance().getUserNick());
	}

	@Test
	public void genderCurrentClosesOtherIsSaved() throws Exception {
		newUser();
		// Gender "0" marks the man row as current, as the visibility checks show; tapping the
		// current choice closes with RESULT_CANCELED, while the other choice saves "1".
		AppSession.getInstance().setUserGender("0");
		Activity a = Robolectric.buildActivity(UserSexSettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.info_sex_man_select).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.info_sex_female_select).getVisibility());
		click(a, R.id.info_sex_man);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

		Activity b = Robolectric.buildActivity(UserSexSettingActivity.class).setup().get();
		click(b, R.id.info_sex_female);
		waitUntil(b::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals("1", AppSession.getInstance().getUserGender());
	}

	@Test
	public void signatureIsSaved() throws Exception {
		newUser();
		Activity a = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
		type(a, R.id.info_setting_edit, "天天向上");
		click(a, R.id.right_btn);
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("天天向上", AppSession.getInstance().getUserSign());
	}
}
