/*
 * Checks the single text block editor. The start intent carries HTML and a position. The activity
 * turns the HTML into plain text with a size and colour, lets the user change both, and returns
 * new HTML with the same position. The second test checks the edit flag in the result, which tells
 * whether the text changed.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 43: one text block is edited with a colour and a size and returned as HTML with its position. */
public class TextEditorTest extends UserTestBase {

	@Test
	public void editsColourAndSize() {
		// The content wraps two lines in a coloured font and big, and position 3 should come back
		// unchanged.
		Intent start = new Intent().putExtra("position", 3).putExtra("content", "<font color=\"#ff0000\"><big>一行<br />两行</big></font>");
		TextEditorActivity a = Robolectric.buildActivity(TextEditorActivity.class, start).setup().get();
		EditText text = a.findViewById(R.id.text_editor_text);
		// The <br /> tag becomes a newline, and the font and big tags leave no text behind.
		assertEquals("一行\n两行", text.getText().toString());
		// The big tag sets the text size to 22.
		assertEquals(22f, text.getTextSize(), 0f);
		click(a, R.id.text_editor_text_color);
		click(a, R.id.text_edit_color_btn_blue);
		click(a, R.id.text_editor_text_size);
		click(a, R.id.text_editor_text_size_small);
		click(a, R.id.text_editor_submit_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// Blue is written as #7B68EE and the small size as the small tag. The newline is written
		// back as <br/>, without the space of the input's <br />.
		assertEquals("<font color=\"#7B68EE\"><small>一行<br/>两行</small></font>", result.getStringExtra("content"));
		assertEquals(3, result.getIntExtra("position", -1));
	}

	@Test
	public void tellsWhetherTextWasEdited() {
		Intent start = new Intent().putExtra("content", "<font color=\"#333333\">原文</font>");
		TextEditorActivity kept = Robolectric.buildActivity(TextEditorActivity.class, start).setup().get();
		click(kept, R.id.text_editor_submit_btn);
		// The default of true means this passes only if the result sets edit to false for
		// unchanged text.
		assertFalse(shadowOf(kept).getResultIntent().getBooleanExtra("edit", true));
		TextEditorActivity edited = Robolectric.buildActivity(TextEditorActivity.class, start).setup().get();
		((EditText) edited.findViewById(R.id.text_editor_text)).append("加一句");
		click(edited, R.id.text_editor_submit_btn);
		assertTrue(shadowOf(edited).getResultIntent().getBooleanExtra("edit", false));
		assertEquals("<font color=\"#333333\">原文加一句</font>", shadowOf(edited).getResultIntent().getStringExtra("content"));
	}
}
