/*
 * Tests of the search screen. A keyword is turned into a goods-page URL opened in
 * ICBCSDWebActivity. The history file search-records.rec keeps recent keywords, newest first.
 * search() opens a fresh screen, types a keyword and taps the button. Each step of the main test
 * builds on the history file left by the step before it.
 */
package com.icbc.sd.labors.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaborSearchActivityTest extends LaborUiTestBase {

	private Intent search(String keyword) {
		LaborSearchActivity a = start(LaborSearchActivity.class);
		((EditText) a.findViewById(R.id.fragment_labor_search_bar)).setText(keyword);
		click(a.findViewById(R.id.fragment_labor_search_btn));
		return next(a);
	}

	@Test
	public void searchOpensTheGoodsPageAndKeepsTheLatestEightKeywords() {
		// An empty keyword only shows a toast and leaves the screen open.
		LaborSearchActivity empty = start(LaborSearchActivity.class);
		click(empty.findViewById(R.id.fragment_labor_search_btn));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// Eight records fill the history. After one more search, k8 falls off the end and the new
		// keyword goes first, as the assertion below checks.
		DisplayUtils.writeFile("search-records.rec", "k1\nk2\nk3\nk4\nk5\nk6\nk7\nk8\n");
		Intent web = search("体检");
		assertEquals(ICBCSDWebActivity.class.getName(), web.getComponent().getClassName());
		// The keyword is percent-encoded as UTF-8 in the goodsName parameter: 体检 becomes
		// %E4%BD%93%E6%A3%80.
		assertEquals("https://portal.example/app/ehomeApp/labor/shop/goods.jsp?goodsName=%E4%BD%93%E6%A3%80", web.getStringExtra("url"));
		assertEquals("体检", web.getStringExtra("search"));
		assertTrue(web.getBooleanExtra("labor_shop", false));
		assertEquals("体检\nk1\nk2\nk3\nk4\nk5\nk6\nk7\n", DisplayUtils.readFile("search-records.rec"));

		LaborSearchActivity history = start(LaborSearchActivity.class);
		ListView rows = history.findViewById(R.id.labor_search_list);
		// Row 3 is k3 because the file now starts 体检, k1, k2, k3. Picking it moves k3 to the front
		// without duplicating it, leaves the others in order, and closes the screen.
		rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 0);
		assertEquals("k3", next(history).getStringExtra("search"));
		assertTrue(history.isFinishing());
		assertTrue(DisplayUtils.readFile("search-records.rec").startsWith("k3\n体检\nk1\nk2\nk4\n"));

		// the keyboard's search key submits when the screen is opened with a keyword
		LaborSearchActivity again = start(LaborSearchActivity.class, new Intent().putExtra("search", "体检"));
		EditText bar = again.findViewById(R.id.fragment_labor_search_bar);
		assertEquals("体检", bar.getText().toString());
		// Firing IME_ACTION_SEARCH directly on the bar stands in for the keyboard's search key.
		bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("体检", next(again).getStringExtra("search"));

		LaborSearchActivity clear = start(LaborSearchActivity.class);
		click(clear.findViewById(R.id.labor_search_clear_btn));
		// The adapter still counts one row after clearing, even though the history file is now
		// empty.
		assertEquals(1, ((ListView) clear.findViewById(R.id.labor_search_list)).getAdapter().getCount());
		assertEquals("", DisplayUtils.readFile("search-records.rec"));
	}

	@Test
	public void keypadDownStopsAtTheLastRecordAndEnterOpensIt() {
		// Searching k1 first puts k1 at the top of the history shown by the next screen.
		search("k1");
		LaborSearchActivity a = start(LaborSearchActivity.class);
		a.findViewById(R.id.labor_search_list).requestFocus();
		for (int code : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER }) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			// Idling after each key lets the focus and click work it queued run before the next
			// key arrives.
			idle();
		}
		assertEquals("k1", next(a).getStringExtra("search"));
	}
}
