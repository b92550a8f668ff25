/*
 * Starts the community pull-to-refresh automatically once posted from finishRefreshDelayed.
 */
package com.icbc.sd.labor.fragment;

class CommunityRefreshTask implements Runnable {

    final CommunityFragment fragment;

    CommunityRefreshTask(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.autoRefresh();
    }
}
