/*
 * Connects pull-to-refresh to a full shop reload. A pull is allowed only when the library's
 * default check finds the content can be pulled down. Starting a refresh runs a LaborShopRequest
 * on the fragment's shopEntry.
 */
package com.icbc.sd.labors.ui;

import android.view.View;

import com.icbc.sd.labor.request.LaborShopRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {
    final LaborShopFragment fragment;

    PullRefreshHandler(LaborShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        new LaborShopRequest(fragment.shopEntry).execute();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
