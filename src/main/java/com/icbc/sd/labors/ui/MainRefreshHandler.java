/*
 * Handles pull-to-refresh on the home fragment by starting a new LaborMainRequest on the
 * fragment's shared mainEntry; the fragment ends the refresh when the matching DataLoadedEvent
 * arrives.
 */
package com.icbc.sd.labors.ui;

import android.view.View;

import com.icbc.sd.labor.request.LaborMainRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MainRefreshHandler implements PtrHandler {

    final LaborMainFragment mainFragment;

    MainRefreshHandler(LaborMainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Loads into the same mainEntry object the fragment binds from, so no new reference needs
        // to be handed back.
        new LaborMainRequest(mainFragment.mainEntry).execute();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content view cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
