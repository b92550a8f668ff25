/*
 * Drives paging of ActListActivity for the Paginate library through fields the activity owns:
 * loading blocks repeat requests while one is out, and the acts count against totalCount decides
 * when paging stops.
 */
package com.icbc.sd.labor.menu;

import com.paginate.Paginate;

/**
 * Paging callbacks of the activity list: the next page starts after the activities already held.
 */
class ActListLoadMoreCallbacks implements Paginate.Callbacks {

	final ActListActivity activity;

	ActListLoadMoreCallbacks(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// begnum is 1-based, so 10 loaded activities ask from 11.
		activity.loading = true;
		activity.loadActs(activity.acts.size() + 1);
	}

	@Override
	public boolean isLoading() {
		return activity.loading;
	}

	@Override
	public boolean hasLoadedAllItems() {
		// Before the first reply totalCount is 0, so nothing more is asked until it arrives.
		return activity.acts.size() >= activity.totalCount;
	}
}
