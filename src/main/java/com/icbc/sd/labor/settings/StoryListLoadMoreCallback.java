package com.icbc.sd.labor.settings;

class StoryListLoadMoreCallback implements com.paginate.Paginate.Callbacks {

	final UserStoryListActivity activity;

	StoryListLoadMoreCallback(UserStoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// begNum counts from 1 (the first page asks for 1), so the next page starts one past the
		// stories already held.
		activity.requestArticles(activity.stories.size() + 1);
		activity.loadingMore = true;
	}

	@Override
	public boolean isLoading() {
		return activity.loadingMore;
	}

	@Override
	public boolean hasLoadedAllItems() {
		// Before the first reply totalCount is still 0, so this already reports everything loaded.
		return activity.stories.size() >= activity.totalCount;
	}

}
