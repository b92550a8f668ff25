/*
 * Turns a share-grid tap into a menu id for NativeShareListener. The tapped position indexes the
 * entries list that DialogUtils built in grid order, and taps are ignored when the listener is
 * null.
 */
package com.icbc.sd.labor.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.icbc.sd.labor.beans.MenuEntry;
import com.icbc.sd.labor.web.NativeShareListener;

import java.util.List;

final class ShareItemClickListener implements OnItemClickListener {
	final List<MenuEntry> entries;
	final NativeShareListener shareListener;

	ShareItemClickListener(List<MenuEntry> entries, NativeShareListener shareListener) {
		this.entries = entries;
		this.shareListener = shareListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuEntry entry = entries.get(position);
		int menuId = entry.getId();
		if (shareListener != null) {
			shareListener.onItemClicked(menuId);
		}
	}
}
