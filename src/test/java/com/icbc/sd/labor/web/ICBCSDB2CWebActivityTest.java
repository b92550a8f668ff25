/*
 * Opens the checkout web screen for a seeded, logged-in user with a goods order url and traces its
 * error path. A load error blanks the page and starts the error screen for a result. The refresh
 * result reloads the failed url. Back starts the orders page, and a later 8981 result finishes the
 * screen. Results are fed back through Robolectric shadows in the order the screens would send
 * them.
 */
package com.icbc.sd.labor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.icbc.sd.labor.AppTestBase;
import com.icbc.sd.labor.R;
import com.icbc.sd.labor.main.SeedUser;
import com.icbc.sd.labor.menu.ErrorWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 67: the checkout page and its error screen (retry or close). */
public class ICBCSDB2CWebActivityTest extends AppTestBase {

	@Test
	public void checkoutErrorRetryAndBackToOrders() throws Exception {
		SeedUser.login();
		String url = "https://www.bank.example/shop/pay.jsp?orderId=O1";
		// goods=true marks an order checkout, the case in which back opens the orders list at the
		// end.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ICBCSDB2CWebActivity.class).putExtra("url", url)
				.putExtra("goods", true);
		ICBCSDB2CWebActivity a = Robolectric.buildActivity(ICBCSDB2CWebActivity.class, i).setup().get();
		assertEquals("收银台", String.valueOf(((TextView) a.findViewById(R.id.TitleText)).getText()));
		assertEquals(url, shadowOf(a.mWebView).getLastLoadedUrl());

		// a load error blanks the page and opens the error screen
		shadowOf(a.mWebView).getWebViewClient().onReceivedError(a.mWebView, -2, "offline", url);
		assertEquals("about:blank", shadowOf(a.mWebView).getLastLoadedUrl());
		ShadowActivity.IntentForResult err = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ErrorWebViewActivity.class.getName(), err.intent.getComponent().getClassName());
		// The error screen is started with request code 8979, and every result below is returned
		// with that same intent.
		assertEquals(8979, err.requestCode);

		// its refresh button answers 8980: the failed page loads again
		ErrorWebViewActivity e = Robolectric.buildActivity(ErrorWebViewActivity.class, err.intent).setup().get();
		e.findViewById(R.id.base_web_refresh).performClick();
		assertEquals(8980, shadowOf(e).getResultCode());
		// Result 8980 with no data reloads the url that failed, replacing about:blank.
		shadowOf(a).receiveResult(err.intent, 8980, null);
		assertEquals(url, shadowOf(a.mWebView).getLastLoadedUrl());

		// back from a goods checkout opens all my orders
		a.findViewById(R.id.back_btn).performClick();
		// The orders page url carries orderState=99, and the 8981 result that follows finishes the
		// checkout screen.
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").contains("orderState=99"));
		shadowOf(a).receiveResult(err.intent, 8981, null);
		assertTrue(a.isFinishing());
	}
}
