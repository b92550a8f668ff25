package com.icbc.sd.labors.ui;

/**
 * Load-more callbacks for the LaborAdviseActivity list.
 */
class AdviseLoadListener implements com.b.b {

	final LaborAdviseActivity adviseActivity;

	AdviseLoadListener(LaborAdviseActivity adviseActivity) {
		this.adviseActivity = adviseActivity;
	}

	@Override
	public void a() {
		// The next start index is the loaded count plus one; for example, 15 loaded gives 16.
		adviseActivity.loadAdvises(adviseActivity.advises.size() + 1);
		adviseActivity.isLoading = true;
	}

	@Override
	public boolean b() {
		return adviseActivity.isLoading;
	}

	@Override
	public boolean c() {
		// Loading stops once the loaded count reaches totalNum.
		return adviseActivity.advises.size() >= adviseActivity.totalNum;
	}

}
