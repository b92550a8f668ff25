/*
 * Exercises the story editor. One helper opens it with photo paths and another presses publish and
 * reads the newest toast. The main test waits for both uploads, types a title and summary, opens
 * the preview, publishes from there, and then reads the story back from the backend to check its
 * summary and image item. The second test walks the publish checks in the order they fire:
 * unuploaded photos, missing title, missing summary, missing content.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.beans.RichTextBean;
import com.icbc.sd.labor.login.UserTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 42: writing a story with photos (uploaded one by one), previewing it and publishing it; and its input checks. */
public class RichTextEditorTest extends UserTestBase {

	private static RichTextEditorActivity open(Intent start) throws Exception {
		// visible() attaches the views to a window so that clicks and typing reach them.
		return Robolectric.buildActivity(RichTextEditorActivity.class, start).setup().visible().get();
	}

	private static boolean publishShows(RichTextEditorActivity a, String message) {
		// The toast record is cleared first so an older toast cannot satisfy the comparison; only
		// the newest toast after the press counts.
		ShadowToast.reset();
		a.findViewById(R.id.navbar_right).performClick();
		return message.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void writesPreviewsAndPublishes() throws Exception {
		newUser();
		Intent start = new Intent().putExtra("photos", new String[] { StoryTestSupport.photo("cover"), StoryTestSupport.photo("inner") });
		RichTextEditorActivity a = open(start);
		assertEquals(3, a.richTextItems.size());
		// Uploads run off the main thread, and the test goes on only when both the cover and item
		// 1 report STATUS_FINISH, because an unfinished upload blocks publishing (see the second
		// test).
		waitUntil(() -> a.coverBean.getStatus() == RichTextBean.STATUS_FINISH && a.richTextItems.get(1).getStatus() == RichTextBean.STATUS_FINISH);
		type(a, R.id.rich_text_editor_top_title, "我的故事");
		type(a, R.id.header_rich_text_summary_edit, "故事从这里开始");
		// In the editor the right navbar button opens the preview activity; publishing happens
		// from the preview's right button.
		click(a, R.id.navbar_right);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(RichTextPresentActivity.class.getName(), preview.getComponent().getClassName());

		RichTextPresentActivity p = Robolectric.buildActivity(RichTextPresentActivity.class, preview).setup().visible().get();
		assertTrue(shows(p, "我的故事"));
		click(p, R.id.right_btn);
		waitUntil(p::isFinishing);
		// The success page receives the cover's upload path and the new article id, and that id is
		// used to fetch the stored story.
		Intent done = shadowOf(p).getNextStartedActivity();
		assertEquals(StoryPostSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(a.coverBean.getUploadPath(), done.getStringExtra("cover"));
		JSONObject story = call("https://ehome.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet",
				"action", "articlemgt.flowc", "flowActionName", "article_detail_op", "articleId", done.getStringExtra("articleId"));
		assertEquals("故事从这里开始", story.getString("summary"));
		// The stored content is Base64 of a JSON array of items, the same encoding
		// StoryTestSupport.publish uses. The first item's imageMd5 must equal item 1's upload
		// path.
		JSONArray items = new JSONArray(new String(Base64.decode(story.getString("articleContentJson"), Base64.DEFAULT)));
		assertEquals(a.richTextItems.get(1).getUploadPath(), items.getJSONObject(0).getString("imageMd5"));
	}

	@Test
	public void checksCoverTitleSummaryAndContent() throws Exception {
		// With no session the uploads fail, which the first check needs.
		AppSession.getInstance().logout();
		RichTextEditorActivity a = open(new Intent().putExtra("photos", new String[] { StoryTestSupport.photo("c2"), StoryTestSupport.photo("i2") }));
		waitUntil(() -> a.coverBean.getStatus() == RichTextBean.STATUS_FAIL);
		type(a, R.id.rich_text_editor_top_title, "标题");
		type(a, R.id.header_rich_text_summary_edit, "开头");
		assertTrue(publishShows(a, "存在未上传图片"));

		newUser();
		String id = StoryTestSupport.publish("旧故事", "[]");
		Intent edit = new Intent().putExtra("FROM_NET", true).putExtra("id", id).putExtra("title", "").putExtra("coverImageMd5", "seed/story1/png");
		// The edit intent marks the story as coming from the server with an empty title, so the
		// title check fires before any other.
		RichTextEditorActivity b = Robolectric.buildActivity(RichTextEditorActivity.class, edit).create().start().resume().get();
		assertTrue(publishShows(b, "请输入标题"));
		type(b, R.id.rich_text_editor_top_title, "旧故事");
		// The summary is cleared after the title is set, so only the summary check can fire here.
		type(b, R.id.header_rich_text_summary_edit, "");
		assertTrue(publishShows(b, "请输入故事的开头"));
		type(b, R.id.header_rich_text_summary_edit, "开头");
		// 正文还没有从服务器读回
		assertTrue(publishShows(b, "请添加内容"));
	}
}
