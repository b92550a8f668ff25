/*
 * Links BankFragment's pull-to-refresh frame to refreshAll and allows a pull only when the content
 * can be pulled down, as PtrDefaultHandler checks.
 */
package com.icbc.sd.labor.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class BankRefreshHandler implements PtrHandler {

    final BankFragment bankFragment;

    BankRefreshHandler(BankFragment bankFragment) {
        this.bankFragment = bankFragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Bank data ends the refresh through refreshComplete when it arrives, not in this method.
        this.bankFragment.refreshAll();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
