/*
 * Drives paging of the goods list for Paginate. It requests from the loaded count plus one,
 * reports the fragment's isLoading flag, and stops once the count reaches shopEntry.totalNum.
 */
package com.icbc.sd.labors.ui;

import com.paginate.Paginate;

class GoodsLoadMoreListener implements Paginate.Callbacks {
    final LaborShopFragment fragment;

    GoodsLoadMoreListener(LaborShopFragment f) {
        fragment = f;
    }

    @Override
    public void onLoadMore() {
        fragment.loadGoodsPage(fragment.shopEntry.getGoodsList().size() + 1);
        fragment.isLoading = true;
    }

    @Override
    public boolean isLoading() {
        return fragment.isLoading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return fragment.shopEntry.getGoodsList().size() >= fragment.shopEntry.totalNum;
    }
}
