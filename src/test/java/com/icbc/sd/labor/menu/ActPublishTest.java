/*
 * Tests the activity publishing form. One test fills every field through its dialogs and child
 * screens, then submits. The other submits again and again to see each validation toast in turn.
 * Child screens such as the map and the rich-text editor never run; their replies come through
 * receiveResult on the intent they were started with. Every test starts with a fresh user, and the
 * click helper idles the looper so a dialog has closed before the next lookup.
 */
package com.icbc.sd.labor.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;

import java.time.Duration;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.login.UserTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job 50: publishing an activity (times, address from the map, details, poster template), and its checks. */
// the JDK's own TLS talks to the backend replacement
public class ActPublishTest extends AppTestBase {

	/**
	 * Each call makes a new user before building the form, so no test shares a user with another.
	 */
	private static UserActActivity open() throws Exception {
		UserTestBase.newUser();
		return Robolectric.buildActivity(UserActActivity.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// lets a closing dialog finish its animation
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The details come back from the rich-text editor as its Base64 "json". */
	private static void giveDetails(UserActActivity a) {
		click(a, R.id.act_new_content_layout);
		IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
		// receiveResult hands this intent to the form's onActivityResult with RESULT_OK, as if the
		// editor had returned; the json extra becomes the form's details.
		shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("json", "W3siY29udGVudHMiOiLor6bmg4UifV0="));
	}

	/** The poster popup's template grid. */
	private static GridView find(View v) {
		// Searches the view tree depth first and returns the first GridView that is not the form's
		// tag grid; it returns null when no other grid is attached.
		if (v instanceof GridView && v.getId() != R.id.act_new_grid_tag) return (GridView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = find(((ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		return null;
	}

	@Test
	public void publishesActivity() throws Exception {
		UserActActivity a = open();
		((TextView) a.findViewById(R.id.act_new_edit_sub)).setText("周末读书会");
		// start, then end one hour later; the empty deadline takes the start
		click(a, R.id.act_new_layout_time_begin_end);
		// Confirming the first dialog unchanged keeps its preset time as the start.
		click(a, R.id.dialog_confirm);
		// On the end dialog only the hour-add button is pressed, so with a start of 10:00 the end
		// becomes 11:00.
		click(a, R.id.dialog_date_hour_add);
		click(a, R.id.dialog_confirm);
		assertEquals(a.beginDate + " ~ " + a.endDate, text(a, R.id.act_new_text_time_begin_end));
		// The dates use one fixed-width format, such as 2030-01-02 10:00, so comparing the strings
		// orders them by time.
		assertTrue(a.endDate.compareTo(a.beginDate) > 0);
		assertEquals(a.beginDate, text(a, R.id.act_new_text_sign_end));
		// the address comes from the map page, centred on the located position
		click(a, R.id.act_new_address_select);
		IntentForResult map = shadowOf(a).getNextStartedActivityForResult();
		// The map screen receives the located latitude; the delta of 1e-6 allows for double
		// rounding.
		assertEquals(36.6683, map.intent.getDoubleExtra("lat", 0), 1e-6);
		// The test answers with result code 100 and lat, lon and address extras; the form copies
		// the address into its text field.
		shadowOf(a).receiveResult(map.intent, 100, new Intent().putExtra("lat", 36.66).putExtra("lon", 117.02).putExtra("address", "泉城广场"));
		assertEquals("泉城广场", text(a, R.id.act_new_address_select_edit));
		giveDetails(a);
		// a bundled poster template is uploaded
		click(a, R.id.act_new_camera);
		// The popup's grid has no id that the test looks up, so find walks the whole decor view to
		// reach it.
		GridView templates = find(a.getWindow().getDecorView());
		shadowOf(templates).performItemClick(1);
		// Picking a template starts its upload, and the progress view is hidden when the upload
		// ends; submitting earlier would find no poster.
		waitUntil(() -> a.findViewById(R.id.act_new_image_progress).getVisibility() == View.GONE);

		click(a, R.id.submit_btn);
		// A successful publish finishes the form, shows the success toast and starts the activity
		// centre's main screen.
		waitUntil(() -> a.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ActMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checksInputBeforeSending() throws Exception {
		UserActActivity a = open();
		// An empty form stops at the first check, the missing subject, before any date is looked
		// at.
		click(a, R.id.act_new_submit);
		assertEquals("请输入活动主题", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.act_new_edit_sub)).setText("周末读书会");
		((TextView) a.findViewById(R.id.act_new_address_select_edit)).setText("泉城广场");
		giveDetails(a);
		// The dates are written straight into the fields: an end at 09:00 before a start at 10:00
		// on the same day fails the order check.
		a.beginDate = "2030-01-02 10:00";
		a.endDate = "2030-01-02 09:00";
		((TextView) a.findViewById(R.id.act_new_text_time_begin_end)).setText(a.beginDate + " ~ " + a.endDate);
		((TextView) a.findViewById(R.id.act_new_text_sign_end)).setText("2030-01-01 10:00");
		click(a, R.id.act_new_submit);
		assertEquals("结束时间不得早于开始时间", ShadowToast.getTextOfLatestToast());
		// An end at 12:00 is now after the start, but a deadline at 13:00 falls after the end, so
		// the deadline check fails next.
		a.endDate = "2030-01-02 12:00";
		((TextView) a.findViewById(R.id.act_new_text_sign_end)).setText("2030-01-02 13:00");
		click(a, R.id.act_new_submit);
		assertEquals("报名截止时间不得晚于结束时间", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.act_new_text_sign_end)).setText("2030-01-02 10:00");
		// With the deadline equal to the start and the times in order, only the poster is left,
		// and this test never uploads one.
		click(a, R.id.act_new_submit);
		assertEquals("请上传活动海报", ShadowToast.getTextOfLatestToast());
	}
}
