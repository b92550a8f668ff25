/*
 * Starts a notice request for CommunityFragment when the user pulls down, which is allowed only
 * while the content is at its top. The results return to the fragment through EventBus, and its
 * handler calls refreshComplete.
 */
package com.icbc.sd.labor.fragment;

import android.view.View;

import com.icbc.sd.labor.request.CmuNoticeRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommunityRefreshHandler implements PtrHandler {

    final CommunityFragment fragment;

    CommunityRefreshHandler(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        new CmuNoticeRequest(0).execute();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
