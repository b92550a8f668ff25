/*
 * Opens the new-version screen with an UpdateInfo built in the test and checks the download
 * button's states. A normal download ends in an install intent for a file kept in the app's files
 * directory. A bad url returns the button to its idle label so it can be pressed again. A forced
 * update hides back and refuses the back key. Only force and url change between cases; the rest of
 * the update record is fixed.
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.UpdateInfo;
import com.icbc.sd.labor.login.UserTestBase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 4: download and install an update. */
public class VersionTest extends UserTestBase {

	private static Activity open(String force) {
		// Defaults to the apk url, which the download test expects to give eight bytes, matching
		// the length "8" below.
		return open(force, "https://service.example/ehomeApp/appDown/labor.apk");
	}

	private static Activity open(String force, String url) {
		UpdateInfo info = new UpdateInfo();
		info.setVersion("100001");
		info.setVersion_code("1.0.0.1");
		info.setDescription("修复了一些问题");
		info.setForce(force);
		info.setLength("8");
		info.setUrl(url);
		return Robolectric.buildActivity(AppFindNewVersionActivity.class, new Intent().putExtra("update", info)).setup().get();
	}

	@Test
	public void downloadThenInstall() throws Exception {
		Activity a = open("0");
		assertEquals("版本号：1.0.0.1", text(a, R.id.app_find_new_version_version_code));
		assertEquals("修复了一些问题", text(a, R.id.app_version_info));
		click(a, R.id.app_find_new_version_download_progress_btn);
		// The download runs after the click returns; peekNextStartedActivity leaves the intent in
		// the queue, so getNextStartedActivity below still returns it.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// kept in the app's own files, handed to the installer through the app's provider
		assertEquals("content://com.icbc.sd.labor.fileprovider/update/LABORAPP.apk", install.getData().toString());
		// A bit mask is used because the intent may carry other flags alongside the read grant.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The saved file has the eight bytes of the record's length, and no copy is left in
		// external storage.
		assertEquals(8, new File(a.getFilesDir(), "LABORAPP.apk").length());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "LABORAPP.apk").exists());
		// The button keeps its 100% label after the download ends.
		assertEquals("下载中100%", text(a, R.id.app_find_new_version_download_progress_btn));
	}

	@Test
	public void failedDownloadCanBeRetried() throws Exception {
		Activity a = open("1", "https://service.example/ehomeApp/appDown/missing");
		click(a, R.id.app_find_new_version_download_progress_btn);
		// A missing file sends the button back to its idle label, and a second click starts again
		// at 0%, so a failure does not lock the button.
		waitUntil(() -> "下载".equals(text(a, R.id.app_find_new_version_download_progress_btn)));
		assertEquals("下载", text(a, R.id.app_find_new_version_download_progress_btn));
		click(a, R.id.app_find_new_version_download_progress_btn);
		assertEquals("下载中0%", text(a, R.id.app_find_new_version_download_progress_btn));
		waitUntil(() -> "下载".equals(text(a, R.id.app_find_new_version_download_progress_btn)));
	}

	@Test
	public void forcedUpdateCannotBeLeft() {
		Activity a = open("1");
		assertEquals(View.GONE, a.findViewById(R.id.back_btn).getVisibility());
		// In forced mode onKeyDown reports the back key as handled and the activity keeps running;
		// in optional mode the same key finishes it.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		Activity b = open("0");
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}
}
