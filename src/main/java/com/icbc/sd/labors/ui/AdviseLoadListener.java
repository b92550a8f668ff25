/*
 * Paginate callbacks for the advise list in LaborAdviseActivity. Loading more requests items
 * starting one past the current count, and loading counts as finished once advises.size() reaches
 * totalNum.
 */
package com.icbc.sd.labors.ui;

class AdviseLoadListener implements com.paginate.Paginate.Callbacks {

	final LaborAdviseActivity adviseActivity;

	AdviseLoadListener(LaborAdviseActivity adviseActivity) {
		this.adviseActivity = adviseActivity;
	}

	@Override
	public void onLoadMore() {
		adviseActivity.loadAdvises(adviseActivity.advises.size() + 1);
		adviseActivity.isLoading = true;
	}

	@Override
	public boolean isLoading() {
		return adviseActivity.isLoading;
	}

	@Override
	public boolean hasLoadedAllItems() {
		return adviseActivity.advises.size() >= adviseActivity.totalNum;
	}

}
