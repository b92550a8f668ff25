/*
 * Tests of the policy centre and of a single column's screen, driven with Robolectric and read
 * through the Intents each tap queues. In the centre, the list's first row is a column row, and
 * its title view opens LaborPolicyCategoryActivity with the column's id and name. The second test
 * starts the column screen with those same extras.
 */
package com.icbc.sd.labors.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sd.labor.R;

import org.junit.Test;

public class LaborPolicyTest extends LaborUiTestBase {

	@Test
	public void policyCentreListsColumnsAndOpensAColumnAndAPolicy() throws Exception {
		LaborPolicyActivity a = start(LaborPolicyActivity.class);
		ListView list = a.findViewById(R.id.labor_policy_list);
		// The adapter is set only once the policy reply has arrived, so its presence is the signal
		// that loading finished.
		waitUntil(() -> list.getAdapter() != null);
		View header = list.getAdapter().getView(0, null, list);
		TextView column = header.findViewById(R.id.item_labor_policy_type_title);
		assertEquals("劳动就业", column.getText().toString());
		click(column);
		Intent open = next(a);
		assertEquals(LaborPolicyCategoryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("C01", open.getStringExtra("columnId"));
		assertEquals("劳动就业", open.getStringExtra("columnName"));

		// Clicking row 0 as a list item starts nothing, as the assertNull shows. Only its title
		// view opens the column.
		list.performItemClick(header, 0, 0);
		assertNull(next(a));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent policy = next(a);
		assertEquals("政策详情", policy.getStringExtra("title"));
		assertTrue(policy.getStringExtra("url").startsWith("https://www.labor.example/"));
	}

	@Test
	public void columnScreenListsEveryPolicyOfItsColumn() throws Exception {
		Intent intent = new Intent().putExtra("columnId", "C01").putExtra("columnName", "劳动就业");
		LaborPolicyCategoryActivity a = start(LaborPolicyCategoryActivity.class, intent);
		assertEquals("劳动就业", ((TextView) a.findViewById(R.id.TitleText)).getText().toString());
		// responseDone, totalNum and policyEntries are read straight from the activity's fields,
		// so they must stay reachable from this package.
		waitUntil(() -> a.responseDone);
		assertEquals(4, a.totalNum);
		assertEquals(4, a.policyEntries.size());
		ListView list = a.findViewById(R.id.labor_policy_list);
		// The list shows exactly the four loaded entries, so the adapter adds no extra row once
		// the whole column is in.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent policy = next(a);
		assertEquals("政策详情", policy.getStringExtra("title"));
		assertTrue(policy.getStringExtra("url").startsWith("https://portal.example/"));
	}
}
