/*
 * Logs in the seed user, opens CommManagerActivity and inspects its two RepairWebFragment pages.
 * It checks the URL each WebView last loaded, the mixed-content setting, and the complain button
 * switching the pager. It then exercises the Native bridge's call and share paths, idling the main
 * looper after each bridge call so the Handler messages are processed.
 */
package com.icbc.sd.labor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebSettings;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.main.SeedUser;
import com.icbc.sd.labor.menu.CommManagerActivity;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.web.NativeWebViewCommonProxy;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 57: the estate manager console — repair and complaint pages and their "Native" bridge. */
public class CommManagerActivityTest extends AppTestBase {

	@Test
	public void pagesAndBridge() throws Exception {
		SeedUser.login(); // cmuInfo "161302010003777_AR01|161302010003777_AR02"
		CommManagerActivity a = Robolectric.buildActivity(CommManagerActivity.class).setup().get();
		// Idles so the fragments are attached and their first loads have run.
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> pages = a.getSupportFragmentManager().getFragments();
		// The pages are taken in fragment-manager order: the repair page first, the complaint page
		// second.
		RepairWebFragment repair = (RepairWebFragment) pages.get(0), complaint = (RepairWebFragment) pages.get(1);
		// both types match; the later entry (AR02) loads over the first
		assertEquals("https://www.portal.example/app/estate/eval.jsp?cmuId=161302010003777",
				shadowOf(repair.webView).getLastLoadedUrl());
		assertEquals("https://www.portal.example/app/estate/complaintIndex.jsp?cmuId=161302010003777",
				shadowOf(complaint.webView).getLastLoadedUrl());
		// the https pages with the "Native" bridge take nothing over plain http
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, repair.webView.getSettings().getMixedContentMode());

		a.findViewById(R.id.comm_manager_complain).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.comm_manager_pager)).getCurrentItem());

		// the page asks for a call: a dial dialog whose confirm dials the raw number
		NativeWebViewCommonProxy bridge = (NativeWebViewCommonProxy) shadowOf(repair.webView).getJavascriptInterface("Native");
		bridge.call("05310000000");
		// The bridge only posts a message; the dialog appears once the looper runs it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DialogUtils.currentDialog.isShowing());
		DialogUtils.currentDialog.findViewById(R.id.footer_confirm_button).performClick();
		// The call intent is started from the activity itself.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05310000000", call.getDataString());

		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the dial dialog closes
		// A text share with an empty title, image and link still opens a dialog.
		bridge.share(0, "", "来看看", "", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		// currentDialog now refers to the share dialog, since the dial dialog has closed.
		assertTrue(DialogUtils.currentDialog.isShowing());
	}
}
