/*
 * Builds the share dialog through DialogUtils on a bare activity. It checks how the menu string
 * picks the dialog's targets and what a tap reports to the NativeShareListener. The main looper is
 * idled after show() so the dialog's views exist before its grid is read.
 */
package com.icbc.sd.labor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.web.NativeShareListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share dialog's menu string picks the targets in its order; a tap reports the target's id. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	@Test
	public void menuDigitsChooseTargetsAndTapReportsId() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Collects the ids in tap order, so the assertion checks both the values and their order.
		final List<Integer> tapped = new ArrayList<Integer>();
		NativeShareListener listener = new NativeShareListener() {
			@Override
			public void onItemClicked(int id) {
				tapped.add(id);
			}
		};

		// The four-character menu "31x3" yields three grid cells, so one of its characters adds no
		// cell; an empty menu, below, gives all six.
		DialogPlus dialog = DialogUtils.showShareDialog(activity, "31x3", listener);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) dialog.findViewById(R.id.share_dialog_grid);
		assertEquals(3, grid.getAdapter().getCount());
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("微信好友", ((TextView) second.findViewById(R.id.item_share_title)).getText().toString());
		// Taps cell 1, then cell 0; the listener receives 32769 and then 32771, so the reported id
		// follows the target in the cell, not its grid position.
		grid.performItemClick(second, 1, 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(Arrays.asList(32769, 32771), tapped);

		// This second dialog is never shown; its grid and adapter can be read without show().
		DialogPlus all = DialogUtils.showShareDialog(activity, "", listener);
		assertEquals(6, ((GridView) all.findViewById(R.id.share_dialog_grid)).getAdapter().getCount());
	}
}
