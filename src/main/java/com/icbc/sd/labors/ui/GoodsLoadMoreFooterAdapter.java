/*
 * Supplies the pagination library's footer for the goods list. It reads the owning
 * LaborShopFragment's reachedEnd flag and shopEntry every time a footer is bound, so the footer
 * always follows the fragment's current paging state. newView inflates the layout and stores a
 * LoadingViewHolder, which bindView reuses to switch between the two states.
 */
package com.icbc.sd.labors.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.sd.labor.R;
import com.paginate.abslistview.LoadingListItemCreator;

/**
 * Creates the list footer. It shows a spinner while more goods may come, and end text otherwise.
 */
class GoodsLoadMoreFooterAdapter implements LoadingListItemCreator {
    /**
     * Only read here; its shopEntry must be non-null whenever the list binds a footer, because
     * bindView dereferences it.
     */
    final LaborShopFragment fragment;

    GoodsLoadMoreFooterAdapter(LaborShopFragment f) {
        fragment = f;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more, parent, false);
        LoadingViewHolder holder = new LoadingViewHolder(view);
        // The holder is stored as the tag so bindView can find it again.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(int position, View view) {
        // Views not created by newView are left untouched.
        if (view.getTag() instanceof LoadingViewHolder) {
            LoadingViewHolder holder = (LoadingViewHolder) view.getTag();
            // The end text appears only when reachedEnd is set and every reported item has been
            // loaded.
            if (fragment.reachedEnd && fragment.shopEntry.getGoodsList().size() >= fragment.shopEntry.totalNum) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingText.setVisibility(View.VISIBLE);
            } else {
                holder.loadingText.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }
}
