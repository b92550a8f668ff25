/*
 * Builds and updates the paging footer for the advise list. Each footer view keeps a
 * LoadingFooterHolder in its tag. Binding shows the end-of-list text once loading has happened and
 * all totalNum advises are held, and shows the spinner otherwise.
 */
package com.icbc.sd.labors.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.sd.labor.R;

class LoadingFooterAdapter implements com.paginate.abslistview.LoadingListItemCreator {

	final LaborAdviseActivity adviseActivity;

	LoadingFooterAdapter(LaborAdviseActivity adviseActivity) {
		this.adviseActivity = adviseActivity;
	}

	@Override
	public View newView(int position, ViewGroup parent) {
		View loadingMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more, parent,
				false);
		loadingMoreView.setTag(new LoadingFooterHolder(loadingMoreView));
		return loadingMoreView;
	}

	@Override
	public void bindView(int position, View view) {
		// Views without a holder in their tag are left untouched.
		if (view.getTag() instanceof LoadingFooterHolder) {
			LoadingFooterHolder loadingFooterHolder = (LoadingFooterHolder) view.getTag();
			// Requiring hasLoaded keeps the spinner showing until a response has been recorded,
			// even if the counts already match.
			if (adviseActivity.hasLoaded && adviseActivity.advises.size() >= adviseActivity.totalNum) {
				loadingFooterHolder.loadingView.setVisibility(View.GONE);
				loadingFooterHolder.loadingText.setVisibility(View.VISIBLE);
			} else {
				loadingFooterHolder.loadingText.setVisibility(View.GONE);
				loadingFooterHolder.loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

}
