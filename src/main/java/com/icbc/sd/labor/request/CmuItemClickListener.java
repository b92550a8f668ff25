/*
 * Handles taps in the community picker list. It clears the current flag on every bean in the
 * shared list, sets it on the tapped one and refreshes the adapter. It then stores the tapped item
 * as the tag of the popup's confirm button, so that button's handler can read the selection.
 */
package com.icbc.sd.labor.request;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.icbc.sd.labor.R;
import com.icbc.sd.labor.beans.FavCmuBean;

import java.util.List;

class CmuItemClickListener implements AdapterView.OnItemClickListener {
	
	private List<FavCmuBean> beans;

	final CmuListRequest owner;
	
	public CmuItemClickListener(CmuListRequest cmuListRequest, List<FavCmuBean> list) {
		this.owner = cmuListRequest;
		// reference to original array
		this.beans = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		for(int i = 0; i < beans.size(); i++) {
			FavCmuBean bean = beans.get(i);
			bean.setIsCurrent(false);
		}
		// position indexes the same list the adapter was built from, because CmuListRequest passes
		// that one list to both.
		FavCmuBean bean = beans.get(position);
		bean.setIsCurrent(true);
		// notify the adapter to update data
		Adapter adapter = parent.getAdapter();
		if(adapter instanceof BaseAdapter) {
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
		
		// store the clicked item as the button's tag
		if(owner.viewRef.get() != null) {
			// Runs only while the owner's weakly held popup still exists; the bean flags above are
			// updated either way.
			View popupView = owner.viewRef.get();
			View btn = popupView.findViewById(R.id.pop_select_estate_btn);
			Object clickData = parent.getItemAtPosition(position);
			btn.setTag(clickData);
		}
		

	}

	
	
}
