/*
 * Paging state lives on SquareMainActivity: loaded turns true after the first page, loading guards
 * against repeat requests, and currentPage times PAGE_SIZE is the count that full pages would
 * hold.
 */
package com.icbc.sd.labor.menu;

import com.icbc.sd.labor.request.ArticleListRequest;
import com.paginate.Paginate;

/**
 * 广场列表翻页：滑到底部时请求下一页。首页返回前不触发；
 * 已加载条数不足整页时说明没有更多数据。
 */
class SquareLoadMoreCallbacks implements Paginate.Callbacks {
	final SquareMainActivity activity;

	SquareLoadMoreCallbacks(SquareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loading = true;
		new ArticleListRequest(activity.currentPage + 1).execute();
	}

	@Override
	public boolean isLoading() {
		return activity.loading || !activity.loaded;
	}

	@Override
	public boolean hasLoadedAllItems() {
		// If PAGE_SIZE were 10, page 2 with 17 articles means the last page was short, so paging
		// stops.
		return activity.loaded && activity.articles.size() < activity.currentPage * ArticleListRequest.PAGE_SIZE;
	}
}
