/*
 * Drives paging for the policy category list by reading and setting fields on the activity: a load
 * is started when more items are needed, and the activity's loading flag and entry count against
 * totalNum report progress.
 */
package com.icbc.sd.labors.ui;

import com.paginate.Paginate;

class PolicyCategoryLoadMoreListener implements Paginate.Callbacks {

    final LaborPolicyCategoryActivity activity;

    PolicyCategoryLoadMoreListener(LaborPolicyCategoryActivity activity) {
        this.activity = activity;
    }

    // 加载下一页
    @Override
    public void onLoadMore() {
        // Passes the loaded entry count plus one, e.g. 20 entries loaded calls requestPage(21),
        // then marks loading so no second request is started meanwhile.
        activity.requestPage(activity.policyEntries.size() + 1);
        activity.loading = true;
    }

    // 是否正在加载
    @Override
    public boolean isLoading() {
        return activity.loading;
    }

    // 是否已全部加载
    @Override
    public boolean hasLoadedAllItems() {
        // With totalNum 0 and an empty list this is already true, so no further load is asked for.
        return activity.policyEntries.size() >= activity.totalNum;
    }
}
