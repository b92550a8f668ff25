/*
 * Pull-to-refresh callback for MainFragment: pulling is allowed only when the content can be
 * pulled down, and a refresh starts the same weather and main-data requests as onCreateView,
 * filling the fragment's shared entry, while the fragment's LoadDoneEvent handler ends the
 * refresh.
 */
package com.icbc.sd.labor.fragment;

import android.view.View;

import com.icbc.sd.labor.request.MainDataRequest;
import com.icbc.sd.labor.request.WeatherRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MainRefreshHandler implements PtrHandler {
    final MainFragment mainFragment;

    MainRefreshHandler(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame,
            View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        new WeatherRequest().execute();
        new MainDataRequest(mainFragment.entry).execute();
    }
}
