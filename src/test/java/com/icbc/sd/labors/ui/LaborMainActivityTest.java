/*
 * Starts the main activity and checks its three tabs, their fragments and selection, and the
 * version check that stores the logo in preferences. It also checks the volume-up shortcut to the
 * log page, which works only in test mode, and the double back press that exits. The test changes
 * shared static state, Constants.modeType and the JVM security manager, and restores both in
 * finally blocks so later tests see the defaults.
 */
package com.icbc.sd.labors.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.TestActivity;
import com.icbc.sd.labor.constants.Constants;
import com.icbc.sd.labor.utils.DisplayUtils;
import com.icbc.sd.labor.utils.PreferenceUtils;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaborMainActivityTest extends LaborUiTestBase {

	@Test
	public void launcherShowsHomeShopAndMeTabsAndChecksTheVersion() throws Exception {
		LaborMainActivity a = start(LaborMainActivity.class);
		TextView home = a.findViewById(R.id.labor_main_tabbar_main);
		TextView shop = a.findViewById(R.id.labor_main_tabbar_shop);
		TextView me = a.findViewById(R.id.labor_main_tabbar_myself);
		assertEquals("首页 商城 我的", home.getText() + " " + shop.getText() + " " + me.getText());
		// The pager's adapter maps positions 0, 1 and 2 to the home, shop and me fragments, and a
		// tab click moves currentItem to the same index.
		ViewPager pager = a.findViewById(R.id.main_viewpager);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		assertTrue(tabs.getItem(0) instanceof LaborMainFragment);
		assertTrue(tabs.getItem(1) instanceof LaborShopFragment);
		assertTrue(tabs.getItem(2) instanceof SettingFragment);
		assertTrue(home.isSelected());

		click(shop);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shop.isSelected() && !home.isSelected());
		click(me);
		assertEquals(2, pager.getCurrentItem());

		// the version check answers with the union logo (the seed's version is not newer: no update screen)
		waitUntil(() -> !PreferenceUtils.getString(a, "estate_logo").isEmpty());
		// The stored logo must equal Constants.estateLogo, and next(a) returning null shows that
		// no update screen was started.
		assertEquals(Constants.estateLogo, PreferenceUtils.getString(a, "estate_logo"));
		assertNull(next(a));
	}

	@Test
	public void volumeUpOpensTheAppLogInTestModeAndBackTwiceLeaves() throws Exception {
		LaborMainActivity a = start(LaborMainActivity.class);
		KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// In production mode volume up starts nothing.
		a.dispatchKeyEvent(volumeUp);
		assertNull(next(a));
		// modeType is static and shared, so it is reset to Production in finally even if the
		// dispatch throws.
		Constants.modeType = Constants.ModeType.Test;
		try {
			a.dispatchKeyEvent(volumeUp);
		} finally {
			Constants.modeType = Constants.ModeType.Production;
		}
		Intent log = next(a);
		assertEquals(TestActivity.class.getName(), log.getComponent().getClassName());
		// the log page shows what the app logged (the version check's parameters) and saves what it shows
		TestActivity page = start(TestActivity.class, log);
		TextView text = page.findViewById(R.id.text_log);
		// The log text is read only once the scroller becomes visible, since the page fills it
		// after start.
		waitUntil(() -> page.findViewById(R.id.SCROLLER_ID).getVisibility() == View.VISIBLE);
		assertTrue(text.getText().toString().contains("flowActionName=version_upgrade"));
		text.setText("已检查");
		click(page.findViewById(R.id.save_btn));
		// Save writes the text as shown, so the log read back starts with the edited text rather
		// than the logged parameters.
		assertTrue(DisplayUtils.readLogText().startsWith("已检查"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast and keeps the activity running.
		a.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// A security manager that allows everything but throws on exit turns the exit call into a
		// SecurityException carrying its status, so the JVM keeps running and the test can see
		// exit code 0; the old manager is put back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.dispatchKeyEvent(back);
			fail("the second back press should end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity is finishing even though the exit call threw, so the screen calls finish
		// before it exits.
		assertTrue(a.isFinishing());
	}
}
