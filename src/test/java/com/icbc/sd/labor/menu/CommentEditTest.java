/*
 * Checks the comment editor on its own: a blank submit shows a message and keeps the screen open,
 * and typed text updates the counter and is returned with RESULT_OK.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 40: the comment editor refuses a blank comment and hands a typed one back. */
public class CommentEditTest extends UserTestBase {

	@Test
	public void refusesBlankAndReturnsComment() {
		ArticeCommentEditActivity a = Robolectric.buildActivity(ArticeCommentEditActivity.class).setup().get();
		click(a, R.id.comment_submit_btn);
		assertTrue(shows(a, "请输入评论内容"));
		// The blank comment is refused without finishing the screen.
		assertFalse(a.isFinishing());
		type(a, R.id.comment_edit_input, "不错");
		// Idling lets the counter catch up: two typed characters give 2/100.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/100", text(a, R.id.comment_edit_count));
		// right_btn, not the submit button clicked above, hands the comment back in the content
		// extra.
		click(a, R.id.right_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("不错", shadowOf(a).getResultIntent().getStringExtra("content"));
	}
}
