/*
 * Exercises the rich-text editor for activity details. A text is added through the blank slot's
 * popup, previewed, and returned to the caller as Base64-encoded JSON. The preview screen is built
 * from the intent the editor started, and its result is fed back into the editor, which finishes
 * with the same json. The other tests check that preview is refused while an image has not been
 * uploaded, and that an upload still lands on its own image after a text is inserted above it.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.widget.ListView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.login.UserTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 51: writing the activity details, previewing them and handing them back; and the upload check. */
// the JDK's own TLS talks to the backend replacement
public class ActRichTextTest extends AppTestBase {

	@Test
	public void writesPreviewsAndReturnsDetails() throws Exception {
		ActRichTextEditorActivity editor = Robolectric.buildActivity(ActRichTextEditorActivity.class).setup().get();
		// the blank slot (list position 1, after the header) offers text, album and camera
		shadowOf((ListView) editor.findViewById(R.id.rich_text_editor_list)).performItemClick(1);
		editor.findViewById(R.id.popup_group_text).performClick();
		IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
		// The test fixes the request code that the editor uses to start the text screen.
		assertEquals(20747, text.requestCode);
		// The reply carries the typed content and position 0.
		shadowOf(editor).receiveResult(text.intent, Activity.RESULT_OK,
				new Intent().putExtra("content", "带好运动鞋").putExtra("position", 0));
		assertEquals(3, editor.richTextItems.size());

		// On the editor, right_btn starts the preview for a result; on the preview, the same id
		// hands the items back.
		editor.findViewById(R.id.right_btn).performClick();
		IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
		ActRichTextPresentActivity present = Robolectric.buildActivity(ActRichTextPresentActivity.class, preview.intent).setup().get();
		assertTrue(UserTestBase.shows(present, "带好运动鞋"));
		present.findViewById(R.id.right_btn).performClick();
		Intent result = shadowOf(present).getResultIntent();
		// The json extra is two layers: Base64 wrapping UTF-8 JSON, which decodes to an array of
		// items.
		JSONArray items = new JSONArray(new String(Base64.decode(result.getStringExtra("json"), Base64.DEFAULT), "UTF-8"));
		// The preview writes contentType 1 for a text item.
		assertEquals("1", items.getJSONObject(0).getString("contentType"));
		assertEquals("带好运动鞋", items.getJSONObject(0).getString("contents"));

		// Feeding the preview's result back makes the editor finish and pass on the same json
		// unchanged.
		shadowOf(editor).receiveResult(preview.intent, Activity.RESULT_OK, result);
		assertTrue(editor.isFinishing());
		assertEquals(result.getStringExtra("json"), shadowOf(editor).getResultIntent().getStringExtra("json"));
	}

	@Test
	public void refusesPreviewWithImageNotUploaded() throws Exception {
		ActivityController<ActRichTextEditorActivity> c = Robolectric.buildActivity(ActRichTextEditorActivity.class).setup();
		// The image item is added straight to richTextItems with type 2 and no upload started,
		// followed by an empty bean.
		RichTextBean image = new RichTextBean();
		image.setType(2);
		c.get().richTextItems.add(image);
		c.get().richTextItems.add(new RichTextBean());
		c.get().findViewById(R.id.right_btn).performClick();
		// The preview is refused with this toast instead of being started.
		assertEquals("存在未上传图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadReachesItsImageAfterTextAddedAbove() throws Exception {
		UserTestBase.newUser();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActRichTextEditorActivity editor = Robolectric.buildActivity(ActRichTextEditorActivity.class).setup().get();
		ListView list = editor.findViewById(R.id.rich_text_editor_list);
		shadowOf(list).performItemClick(1);
		editor.findViewById(R.id.popup_group_photo).performClick();
		IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
		// The album answers with result code 100 and a single photo path, and the upload starts
		// from there.
		shadowOf(editor).receiveResult(album.intent, 100, new Intent().putExtra("photos", new String[] { StoryTestSupport.photo("detail") }));
		// while the photo uploads, a text goes into the slot above it
		shadowOf(list).performItemClick(1);
		editor.findViewById(R.id.popup_group_text).performClick();
		IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(text.intent, Activity.RESULT_OK,
				new Intent().putExtra("content", "集合地点").putExtra("position", 0));
		// After the photo and the text inserted above it, the image sits at index 3, so it is
		// fetched there before its upload ends.
		RichTextBean image = editor.richTextItems.get(3);
		waitUntil(() -> image.getUploadPath() != null);
		assertEquals(RichTextBean.STATUS_FINISH, image.getStatus());
		// The inserted text at index 1 must keep a null upload path: the finished upload belongs
		// to the image, not to whatever now sits where the image first was.
		assertEquals(null, editor.richTextItems.get(1).getUploadPath());
	}
}
