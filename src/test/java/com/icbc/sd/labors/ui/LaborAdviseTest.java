/*
 * Tests the advice list and post screens through the LaborUiTestBase helpers after login(). The
 * list loads advice from the server, and its right button opens the same activity filtered by
 * justMe. The post screen checks its fields, caps the content length and hands the new advice
 * back, to be put at the top of the list. The activity's hasLoaded, advises and totalNum fields
 * are read directly to see when loading ended and what was loaded.
 */
package com.icbc.sd.labors.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaborAdviseTest extends LaborUiTestBase {

	@Test
	public void adviceListShowsRepliesAndMyAdviceOpensItsOwnList() throws Exception {
		login();
		LaborAdviseActivity a = start(LaborAdviseActivity.class);
		waitUntil(() -> a.hasLoaded);
		// At least one advice must exist on the server, and the loaded page never holds more
		// entries than totalNum.
		assertTrue(a.advises.size() > 0 && a.advises.size() <= a.totalNum);
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_btn).getVisibility());
		click(a.findViewById(R.id.right_btn));
		Intent mine = next(a);
		// justMe is the string "1", not a boolean; the second instance is built from this same
		// intent.
		assertEquals("1", mine.getStringExtra("justMe"));

		LaborAdviseActivity me = start(LaborAdviseActivity.class, mine);
		assertEquals("我的意见建议", text(me, R.id.TitleText));
		// In this mode the post button is hidden and every loaded entry's isSelf is "1".
		assertEquals(View.GONE, me.findViewById(R.id.labor_advise_post_btn).getVisibility());
		waitUntil(() -> me.hasLoaded);
		for (int i = 0; i < me.advises.size(); i++) {
			assertEquals("1", me.advises.get(i).getIsSelf());
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void postingChecksTitleContentAndLengthThenShowsTheNewAdviceOnTop() throws Exception {
		login();
		LaborAdviseActivity list = start(LaborAdviseActivity.class);
		waitUntil(() -> list.hasLoaded);
		click(list.findViewById(R.id.labor_advise_post_btn));
		Intent post = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(LaborAdvisePostActiviity.class.getName(), post.getComponent().getClassName());

		LaborAdvisePostActiviity p = start(LaborAdvisePostActiviity.class, post);
		EditText title = p.findViewById(R.id.labor_advise_title);
		EditText content = p.findViewById(R.id.labor_advise_content);
		View submit = p.findViewById(R.id.post_new_submit);
		// Spaces alone count as no title; once a real title is set the content is checked next, so
		// the two toasts come in this order.
		title.setText("   ");
		click(submit);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// System.nanoTime makes the title unique on each run, so the entry at the top can be
		// matched to this post.
		title.setText("食堂建议" + System.nanoTime());
		click(submit);
		assertEquals("请输入意见建议", ShadowToast.getTextOfLatestToast());
		// 300 copies of one character are set, the field keeps only 288, and the counter reads
		// length/288, e.g. 288/288 here and 8/288 for the eight-character text below; idle() runs
		// before each counter check.
		content.setText(new String(new char[300]).replace('\0', '字'));
		idle();
		assertEquals(288, content.getText().length());
		assertEquals("288/288", ((TextView) p.findViewById(R.id.post_new_content_count)).getText().toString());
		content.setText("希望增加晚餐窗口");
		idle();
		assertEquals("8/288", ((TextView) p.findViewById(R.id.post_new_content_count)).getText().toString());
		click(submit);
		waitUntil(p::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		Intent result = shadowOf(p).getResultIntent();

		// The post screen's result intent is given to the list as the answer to its request; the
		// new advice then sits at index 0 with isSelf "1", and its row shows the content and the
		// self marker.
		shadowOf(list).receiveResult(post, Activity.RESULT_OK, result);
		assertEquals(title.getText().toString(), list.advises.get(0).getTitle());
		assertEquals("1", list.advises.get(0).getIsSelf());
		ListView rows = list.findViewById(R.id.labor_advise_list);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("希望增加晚餐窗口", ((TextView) row.findViewById(R.id.item_labor_advise_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_labor_advise_is_self).getVisibility());
	}
}
