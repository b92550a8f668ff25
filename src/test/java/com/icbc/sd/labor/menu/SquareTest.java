/*
 * Covers the square's paged story list, its topic menu, and its post button. Eleven stories are
 * published so that the first page of ten is full. The test scrolls to the end to pull page two
 * and checks how list positions map to articles. It then follows a menu topic to the forum board,
 * whose right button leads to posting, and checks the photo picker launched by the square's own
 * right button.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.photos.PhotoCropActivity;
import com.icbc.sd.labor.photos.PhotoSelectActivity;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 36-37: the square lists stories page by page; a topic opens its forum board, whose right button posts. */
public class SquareTest extends UserTestBase {

	@Test
	public void browsesStoriesTopicsAndForum() throws Exception {
		newUser();
		// Eleven stories are one more than a page of ten, so reaching the list's end must load
		// page 2.
		for (int i = 0; i < 11; i++)
			StoryTestSupport.publish("广场故事" + i, "[]");
		SquareMainActivity a = Robolectric.buildActivity(SquareMainActivity.class).setup().visible().get();
		waitUntil(() -> a.loaded);
		assertEquals(1, a.currentPage);
		assertEquals(10, a.articles.size());
		ListView list = a.findViewById(R.id.square_main_list);
		// Selecting the last row triggers the next-page fetch. Each poll advances the looper by
		// 100 ms so that the fetch's callbacks can run.
		list.setSelection(list.getCount() - 1);
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return a.currentPage == 2;
		});
		assertTrue(a.articles.size() > 10);

		// the header above the first story opens nothing
		list.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// The header takes position 0, so position 1 is articles index 0.
		list.performItemClick(null, 1, 0);
		Intent story = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticlePresentActivity.class.getName(), story.getComponent().getClassName());
		assertEquals(a.articles.get(0).getId(), story.getStringExtra("id"));

		// 第一页菜单的第二项是“健康”，打开论坛 03
		ViewGroup menu = (ViewGroup) ((ViewGroup) a.findViewById(R.id.menu_pager)).getChildAt(0);
		menu.findViewById(R.id.menu_left_second).performClick();
		Intent forum = shadowOf(a).getNextStartedActivity();
		// The board is chosen by the url's orderkey query parameter, and "发帖" labels the board's
		// right button.
		assertEquals("03", Uri.parse(forum.getStringExtra("url")).getQueryParameter("orderkey"));
		assertEquals("发帖", forum.getStringExtra("right"));
		ICBCSDWebActivity web = Robolectric.buildActivity(ICBCSDWebActivity.class, forum).setup().get();
		click(web, R.id.right_btn);
		assertEquals(UserPostActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// The square's post button goes to the photo picker only when external storage reports
		// mounted, so that state is set first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, R.id.right_btn);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
		// The picker allows at most 10 photos and passes the chosen ones to the crop activity and
		// then to the editor, named by the clazz and clazz2 extras.
		assertEquals(10, pick.getIntExtra("max", 0));
		assertEquals(PhotoCropActivity.class.getName(), pick.getStringExtra("clazz"));
		assertEquals(RichTextEditorActivity.class.getName(), pick.getStringExtra("clazz2"));
	}
}
