/*
 * Helpers for story tests. One publishes a story straight to the backend for the user whose
 * session is held in AppSession; the other writes a small PNG to the app cache and returns its
 * absolute path for use as a picked photo.
 */
package com.icbc.sd.labor.menu;

import android.graphics.Bitmap;
import android.util.Base64;

import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Story tests: stories published straight to the backend replacement, and small photo files. */
final class StoryTestSupport {

	/** Publishes a story for the logged-in user; content is the JSON array of items. Returns its id. */
	static String publish(String title, String content) throws Exception {
		// The content is UTF-8 bytes Base64-encoded with NO_WRAP, so no line breaks enter the form
		// value. The summary is the title plus "的开头", and the session id ties the story to the
		// logged-in user, so a user must be signed in first.
		return UserTestBase.call("https://ehome.example/portal/ehomeApp/articlemgt.flowc", "flowActionName", "article_add_op",
				"title", title, "summary", title + "的开头", "articleContentJson", Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP),
				"dse_sessionId", AppSession.getInstance().getSessionId()).getString("articleId");
	}

	/** A small PNG photo on the device. */
	static String photo(String name) throws Exception {
		// Files are named after name in the cache directory, so reusing a name overwrites the
		// earlier photo.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		// A 40 by 30 bitmap keeps the file small; PNG at quality 100 is lossless.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}
}
