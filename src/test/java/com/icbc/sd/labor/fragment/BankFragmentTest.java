/*
 * Drives the bank tab from a logged-out start with the bank cache cleared. It waits until both the
 * ADV table and the BANK_DATA cache are filled, then checks the sizes of the three lists. It also
 * checks that tapping a product opens its web page and that tapping a branch shows a confirm
 * dialog whose confirm button starts a call.
 */
package com.icbc.sd.labor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.ListView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.application.AppSession;
import com.icbc.sd.labor.utils.DbHelper;
import com.icbc.sd.labor.utils.DialogUtils;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.web.ICBCSDWebActivity;

import org.junit.Test;

/** Job 58: the bank tab — advert XML kept in SQLite, bank data in three lists, dialling a branch. */
public class BankFragmentTest extends HomeTabs {

	/**
	 * Counts rows directly in the app's SQLite database and closes the cursor, so repeated polling
	 * leaves no open cursors.
	 */
	private int advRows() {
		Cursor c = DbHelper.getInstance(a).getDatabase().rawQuery("SELECT ADV_ID FROM ADV", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void advertsAndBankData() throws Exception {
		AppSession.getInstance().logout();
		DisplayUtils.removeCache("BANK_DATA");
		start();
		click(R.id.main_tabbar_bank);
		ListView banks = (ListView) a.findViewById(R.id.bank_fragment_list_banks);
		// Both conditions are needed because the adverts and the bank data are stored in different
		// places.
		waitUntil(() -> advRows() == 2 && !DisplayUtils.readCache("BANK_DATA").isEmpty());
		assertEquals(2, advRows()); // the <fr> cover advert is not a banner
		ListView acts = (ListView) a.findViewById(R.id.bank_fragment_list_acts);
		AdapterView<?> products = (AdapterView<?>) a.findViewById(R.id.bank_fragment_scroll_products);
		assertEquals(1, acts.getAdapter().getCount());
		assertEquals(2, products.getAdapter().getCount());
		assertEquals(1, banks.getAdapter().getCount());

		// Position 1 is the second product, which the stub data gives id 2.
		products.performItemClick(null, 1, 1);
		Intent web = next();
		assertEquals(ICBCSDWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.labor-portal.example/portal/ehomeApp/appBank/product.jsp?id=2", web.getStringExtra("url"));

		banks.performItemClick(null, 0, 0);
		// Idles before looking at the dialog the tap opens.
		idleFor(10);
		assertTrue(DialogUtils.currentDialog.isShowing());
		DialogUtils.currentDialog.findViewById(R.id.footer_confirm_button).performClick();
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is dialled exactly as listed, with no formatting.
		assertEquals("tel:05310000000", call.getDataString());
	}
}
