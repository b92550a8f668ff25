/*
 * Supplies the "loading" footer row that the paginated list shows while more stories load. The row
 * is inflated through the owning activity's layout inflater.
 */
package com.icbc.sd.labor.settings;

import android.view.View;
import android.view.ViewGroup;

import com.icbc.sd.labor.R;

/**
 * 列表底部"加载中"项
 */
class LoadMoreFooterBinder implements com.paginate.abslistview.LoadingListItemCreator {

	final UserStoryListActivity activity;

	LoadMoreFooterBinder(UserStoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public View newView(int position, ViewGroup parent) {
		// Passing attachToRoot as false lets the list attach the row itself while still using the
		// parent's layout params.
		return activity.getLayoutInflater().inflate(R.layout.item_load_more_footer, parent, false);
	}

	/**
	 * Left empty because the footer shows no data.
	 */
	@Override
	public void bindView(int position, View view) {
	}
}
