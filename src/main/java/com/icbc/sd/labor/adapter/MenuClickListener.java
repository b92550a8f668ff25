/*
 * Forwards a click on a menu cell to the adapter's menu-item listener.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final MenuPagerAdapter adapter;
	
	MenuClickListener(MenuPagerAdapter menuPagerAdapter) {
		adapter = menuPagerAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the absolute menu index set by MenuPagerAdapter; with no listener, the click
		// is dropped.
		int position = (Integer) v.getTag();
		if (adapter.listener != null) {
			adapter.listener.onMenuItemClick(position);
		}
	}
}
