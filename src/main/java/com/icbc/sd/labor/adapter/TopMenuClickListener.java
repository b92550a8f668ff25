/*
 * Forwards a click on a top menu title to the pager adapter's listener, read at click time, and
 * ignores the click while that listener is null.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;

/**
 * 菜单文字的 tag 保存着菜单项位置（instantiateItem 中设置）
 */
class TopMenuClickListener implements View.OnClickListener {
	final TopMenuPagerAdapter adapter;

	TopMenuClickListener(TopMenuPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			// The unboxing throws if the tag is not an Integer.
			adapter.listener.openTypeList((Integer) v.getTag());
		}
	}
}
