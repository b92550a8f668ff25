/*
 * Opens a published story in ArticlePresentActivity and checks reading, liking, commenting and the
 * share panel. The @Before step publishes a story with one text item and one picture item, starts
 * the screen with that id, and waits for six list rows, so every test begins on a loaded story.
 * Actions go through the UserTestBase helpers click, text, shows and call. Child screens are
 * answered with receiveResult or built from the intent they were started with.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.icbc.im.aidl.ShareServiceStub;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.photos.PhotoGalleyActivity;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Jobs 38-41: reading a story with its recommendations, liking it, commenting, and sharing or reporting it. */
public class ArticlePresentTest extends UserTestBase {
	private String id;
	private ArticlePresentActivity a;

	@Before
	public void openStory() throws Exception {
		newUser();
		// The JSON holds a text item, then a contentType 3 item with an image key, a size and a
		// caption.
		id = StoryTestSupport.publish("车间的一天", "[{\"contentType\":\"1\",\"contents\":\"第一段\"},"
				+ "{\"contentType\":\"3\",\"imageMd5\":\"seed/story1/png\",\"width\":\"640\",\"height\":\"400\",\"contents\":\"说明\"}]");
		Intent start = new Intent().putExtra("id", id).putExtra("title", "车间的一天").putExtra("PRESENT_FROM_NET", true)
				.putExtra("user", "作者").putExtra("count", "0").putExtra("coverImageMd5", "seed/story1/png");
		// The screen is made visible as well as set up, so its views are laid out before the drags
		// and popups below.
		a = Robolectric.buildActivity(ArticlePresentActivity.class, start).setup().visible().get();
		// 三个头部（封面、作者、开头）、两项正文、底部的点赞与评论
		waitUntil(() -> list().getAdapter().getCount() == 6);
	}

	/** Taps a share panel entry and lets the panel slide away. */
	private void share(int row, int position) {
		// row is the id of one grid in the share panel, and position is the entry within it.
		click(a, R.id.share);
		((GridView) a.findViewById(row)).performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private ListView list() {
		return a.findViewById(R.id.article_present_list);
	}

	@Test
	public void readsStoryOpensPhotoAndRecommends() throws Exception {
		// The screen was started with count 0, yet the label reads 1: opening the story counts as
		// a read.
		assertEquals("车间的一天的开头", text(a, R.id.header_rich_text_summary_text));
		assertEquals("阅读：1", text(a, R.id.user_info_count));
		// Row 4 is the picture item: the three headers fill rows 0 to 2 and the text item is row
		// 3.
		list().performItemClick(null, 4, 0);
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoGalleyActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(2, gallery.getStringArrayListExtra("images").size());
		// The gallery gets two image paths and opens at index 1, so its one-based title reads 2/2.
		assertEquals(1, gallery.getIntExtra("pos", -1));
		assertEquals("2/2", text(Robolectric.buildActivity(PhotoGalleyActivity.class, gallery).setup().get(), R.id.navbar_title));
		ListView recommended = a.findViewById(R.id.fragment_article_recomend_list);
		// Recommendations load on their own, so the test waits for more than one row before
		// dragging.
		waitUntil(() -> recommended.getAdapter() != null && recommended.getAdapter().getCount() > 1);

		// at the story's end a drag up shows the recommendations, and a drag down from their top goes back
		list().setSelection(list().getCount() - 1);
		// Idling lets the list settle at its last row before the drag begins.
		shadowOf(Looper.getMainLooper()).idle();
		drag(400, 100);
		assertEquals("热门推荐", text(a, R.id.navbar_title));
		drag(100, 400);
		assertEquals("故事", text(a, R.id.navbar_title));
	}

	/**
	 * Sends a down, two moves and an up, 50 ms apart, at x 100. For 400 to 100 the y values are
	 * 400, 250, 100 and 100.
	 */
	private void drag(float fromY, float toY) {
		View layout = a.findViewById(R.id.article_verticle_drag_layout);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? fromY : i == 1 ? (fromY + toY) / 2 : toY, 0));
		}
		// Idling lets anything posted by the drag run before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void likesOnlyOnce() throws Exception {
		click(a, R.id.article_greet_btn);
		// The first tap sends a like, and the count label changes only after the reply.
		waitUntil(() -> "1".equals(text(a, R.id.article_greet_count)));
		click(a, R.id.article_greet_btn);
		assertEquals("1", text(a, R.id.article_greet_count));
		// The backend's greetNum for the story confirms that the second tap sent no second like.
		assertEquals(1, UserTestBase.call("https://ehome.example/portal/ehomeApp/servlet/com.icbc.cte.cs.servlet.WithoutSessionReqServlet", "action", "articlemgt.flowc",
				"flowActionName", "article_detail_op", "articleId", id).getInt("greetNum"));
	}

	@Test
	public void commentsAndListsAllComments() throws Exception {
		click(a, R.id.article_comment_input_btn);
		IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ArticeCommentEditActivity.class.getName(), edit.intent.getComponent().getClassName());
		// The editor's reply carries the comment text; the count changes to 1 once the comment has
		// been posted.
		shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("content", "写得真好"));
		waitUntil(() -> "1".equals(text(a, R.id.article_comment_count)));

		click(a, R.id.article_comment_btn);
		Intent all = shadowOf(a).getNextStartedActivity();
		// The all-comments screen is built from the intent the button started, and the test waits
		// until the new comment shows.
		ArticleCommentsActivity comments = Robolectric.buildActivity(ArticleCommentsActivity.class, all).setup().visible().get();
		waitUntil(() -> shows(comments, "写得真好"));
	}

	@Test
	public void sharesCopiesAndReports() throws Exception {
		// Entry 0 of row 2 copies the share link to the clipboard, and later shares are compared
		// against this URL.
		share(R.id.page_share_row2, 0);
		String url = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(url.contains("flowActionName=forward") && url.contains("type=3") && url.contains("id=" + id));

		share(R.id.page_share_row1, 0);
		Intent send = shadowOf(a).getNextStartedActivity();
		// Entry 0 of row 1 starts a send intent to a fixed package, with the link at the end of
		// its text.
		assertEquals("com.tencent.mm", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));

		// the IM app's share service is on the device: 融e联 hands the link to it
		List<String> shared = new ArrayList<>();
		ComponentName im = new ComponentName("com.icbc.im", "com.icbc.im.ShareService");
		// The service is registered and bound to a stub that records the target and url, so the
		// row 1 entry 4 share runs without a real IM app.
		shadowOf(a.getPackageManager()).addServiceIfNotPresent(im);
		shadowOf(a.getPackageManager()).addIntentFilterForService(im, new IntentFilter("com.icbc.im.share.ShareService"));
		shadowOf(a.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.icbc.im.share.ShareService").setPackage("com.icbc.im"), im, new ShareServiceStub() {
					@Override
					public int share(int target, String title, String text, String url, String image) {
						shared.add(target + " " + url);
						return 0;
					}
				});
		click(a, R.id.share);
		((GridView) a.findViewById(R.id.page_share_row1)).performItemClick(null, 4, 0);
		// The share call is expected to have run by the time the click returns, before any looper
		// idle.
		assertEquals(Arrays.asList("1 " + url), shared);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		share(R.id.page_share_row2, 2);
		Intent report = shadowOf(a).getNextStartedActivity();
		assertEquals(ICBCSDWebActivity.class.getName(), report.getComponent().getClassName());
		// Reporting opens the web screen on the report page for this story's id, and the story
		// screen stays open.
		assertTrue(report.getStringExtra("url").contains("IAmReporter.html") && report.getStringExtra("url").contains("contentId=" + id));
		assertFalse(a.isFinishing());
	}
}
