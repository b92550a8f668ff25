/*
 * Footer view for the square list: each row is inflated from the shared loading-more layout and
 * never bound, so it always shows that layout's default state, unlike the activity list's footer.
 */
package com.icbc.sd.labor.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.sd.labor.R;
import com.paginate.abslistview.LoadingListItemCreator;

/**
 * 广场列表底部的“加载中”行
 */
class SquareLoadingItemCreator implements LoadingListItemCreator {
	final SquareMainActivity activity;

	SquareLoadingItemCreator(SquareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public View newView(int position, ViewGroup parent) {
		return LayoutInflater.from(activity).inflate(R.layout.layout_loading_more, parent, false);
	}

	@Override
	public void bindView(int position, View view) {
	}
}
