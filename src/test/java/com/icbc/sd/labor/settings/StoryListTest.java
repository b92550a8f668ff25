/*
 * Checks a user's story list against stories created directly through the server. An empty account
 * shows the tips view; then two published stories are listed, opened, edited and deleted. The test
 * reads the activity's loaded, stories and totalCount fields directly. It advances the main looper
 * by hand so the row's removal can finish.
 */
package com.icbc.sd.labor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.login.UserTestBase;
import com.icbc.sd.labor.menu.ArticlePresentActivity;
import com.icbc.sd.labor.menu.RichTextEditorActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 60: my stories are listed, opened, edited and hidden (the row is blown away, then removed). */
public class StoryListTest extends UserTestBase {

	/**
	 * Publishes a story through call() with the current session id; the content is the JSON text
	 * [] encoded in Base64 without line wrapping, so the story has a title and an empty content
	 * array.
	 */
	private static void publish(String title) throws Exception {
		call("https://ehome.example/portal/ehomeApp/articlemgt.flowc", "flowActionName", "article_add_op", "title", title,
				"articleContentJson", Base64.encodeToString("[]".getBytes(), Base64.NO_WRAP),
				"dse_sessionId", AppSession.getInstance().getSessionId());
	}

	@Test
	public void listOpenEditAndHide() throws Exception {
		newUser();
		UserStoryListActivity empty = Robolectric.buildActivity(UserStoryListActivity.class).setup().get();
		// The empty state is only checked once loaded is true, since before the first answer both
		// views may still be in their initial state.
		waitUntil(() -> empty.loaded);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.user_story_tips).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.user_story_list).getVisibility());

		publish("第一篇");
		publish("第二篇");
		// visible() attaches the window so the ListView lays out real rows, which getChildAt(0)
		// below depends on.
		UserStoryListActivity a = Robolectric.buildActivity(UserStoryListActivity.class).setup().visible().get();
		waitUntil(() -> a.stories.size() == 2);
		assertEquals(2, a.totalCount);
		ListView list = a.findViewById(R.id.user_story_list);
		// Item 0 opens the present screen with the id of stories.get(0), so the first row and the
		// first list entry must be the same story.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticlePresentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(a.stories.get(0).getId(), open.getStringExtra("id"));

		View row = list.getChildAt(0);
		row.findViewById(R.id.item_square_edit).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(RichTextEditorActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("FROM_NET", false));
		assertEquals(a.stories.get(0).getTitle(), edit.getStringExtra("title"));

		// The second title is kept before deleting row 0, so that afterwards the remaining story
		// can be checked to have moved to index 0.
		String kept = a.stories.get(1).getTitle();
		row.findViewById(R.id.item_square_del).performClick();
		waitUntil(() -> {
			// Each wait step advances the main looper by 300 ms so the row's delayed removal can
			// run; without it the list would stay at two.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return a.stories.size() == 1;
		});
		assertEquals(kept, a.stories.get(0).getTitle());
		// totalCount falls with the list, from 2 to 1.
		assertEquals(1, a.totalCount);
	}
}
