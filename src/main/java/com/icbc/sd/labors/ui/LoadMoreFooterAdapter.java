/*
 * Supplies the footer row for the paginated policy category list, reading the activity's
 * responseDone, policyEntries and totalNum fields each time the row is bound to choose between a
 * loading view and the end-of-list text.
 */
package com.icbc.sd.labors.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paginate.abslistview.LoadingListItemCreator;
import com.icbc.sd.labor.R;

class LoadMoreFooterAdapter implements LoadingListItemCreator {

    final LaborPolicyCategoryActivity activity;

    LoadMoreFooterAdapter(LaborPolicyCategoryActivity activity) {
        this.activity = activity;
    }

    // 创建底部加载更多视图
    @Override
    public View newView(int position, ViewGroup parent) {
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more, parent, false);
        // The holder is stored in the tag so bindView can reach the two child views without
        // looking them up again.
        footerView.setTag(new LoadingMoreHolder(footerView));
        return footerView;
    }

    // 绑定底部加载更多视图
    @Override
    public void bindView(int position, View itemView) {
        // Views without a LoadingMoreHolder tag are left unchanged.
        if (itemView.getTag() instanceof LoadingMoreHolder) {
            LoadingMoreHolder holder = (LoadingMoreHolder)itemView.getTag();
            // The end text shows only when a response has arrived and all totalNum entries are
            // loaded; otherwise the loading view shows.
            if (activity.responseDone && activity.policyEntries.size() >= activity.totalNum) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingMoreText.setVisibility(View.VISIBLE);
            }
            else {
                holder.loadingMoreText.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

}
