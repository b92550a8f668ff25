/*
 * Publishes a story, opens the success page with its title, summary, id and cover, and checks both
 * ways out. Sharing under a chosen tag waits until the page finishes, and skipping goes straight
 * on; both end by starting the square.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 44: a published story is shared to the square under the chosen tag, or not shared. */
public class StoryPostSuccessTest extends UserTestBase {

	@Test
	public void sharesUnderTagOrSkips() throws Exception {
		newUser();
		String id = StoryTestSupport.publish("分享的故事", "[]");
		Intent start = new Intent().putExtra("title", "分享的故事").putExtra("summary", "开头").putExtra("articleId", id)
				.putExtra("cover", "seed/story1/png");
		StoryPostSuccessActivity a = Robolectric.buildActivity(StoryPostSuccessActivity.class, start).setup().visible().get();
		GridView tags = a.findViewById(R.id.story_post_success_tag_grid);
		// Clicking the grid's second cell chooses that tag before the share button is pressed.
		tags.getChildAt(1).performClick();
		click(a, R.id.story_post_success_positive_btn);
		// Sharing is asynchronous, so the page finishes only after the backend answers.
		waitUntil(a::isFinishing);
		assertEquals(SquareMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// This page is never made visible; the cancel button does not need a window to start the
		// square.
		StoryPostSuccessActivity b = Robolectric.buildActivity(StoryPostSuccessActivity.class, start).setup().get();
		click(b, R.id.story_post_success_cancel_btn);
		assertEquals(SquareMainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}
}
