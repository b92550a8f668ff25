/*
 * Connects the pull-to-refresh frame to BeidouMainActivity: a pull is allowed only when the
 * content is at its top, by the library's default check, and starting a refresh calls
 * requestHomePage.
 */
package com.icbc.sd.labor.menu;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling the card home down reloads cards and log.
 */
class PullRefreshHandler implements PtrHandler {

	final BeidouMainActivity activity;

	PullRefreshHandler(BeidouMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.requestHomePage();
	}
}
