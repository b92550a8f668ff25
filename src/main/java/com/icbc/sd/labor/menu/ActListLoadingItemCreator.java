/*
 * Builds the footer row Paginate shows under the activity list and switches it between a spinner
 * and an end text, using the activity's responded flag, its acts count and totalCount.
 */
package com.icbc.sd.labor.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.sd.labor.R;
import com.paginate.abslistview.LoadingListItemCreator;

/**
 * The loading row at the end of the activity list: a spinner while more can come, then an end
 * text once a reply has come and every activity is shown.
 */
class ActListLoadingItemCreator implements LoadingListItemCreator {

	final ActListActivity activity;

	ActListLoadingItemCreator(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public View newView(int position, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more, parent, false);
	}

	@Override
	public void bindView(int position, View view) {
		// responded is checked because before any reply the count is 0 of 0, which would otherwise
		// already show the end text instead of the spinner.
		boolean end = activity.responded && activity.acts.size() >= activity.totalCount;
		view.findViewById(R.id.loading_view).setVisibility(end ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.loading_more_text).setVisibility(end ? View.VISIBLE : View.GONE);
	}
}
