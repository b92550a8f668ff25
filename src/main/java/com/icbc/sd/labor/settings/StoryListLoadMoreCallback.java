package com.icbc.sd.labor.settings;

class StoryListLoadMoreCallback implements com.b.b {

	final UserStoryListActivity activity;

	StoryListLoadMoreCallback(UserStoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// The next page starts at the number of stories already held.
		activity.requestArticles(activity.stories.size());
		activity.loadingMore = true;
	}

	@Override
	public boolean b() {
		return activity.loadingMore;
	}

	@Override
	public boolean c() {
		// Before the first reply totalCount is still 0, so this already reports everything loaded.
		return activity.stories.size() >= activity.totalCount;
	}

}
