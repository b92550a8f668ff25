/*
 * Forwards any click on the view it is attached to to the list view's onDropDownClick.
 */
package com.icbc.sd.labor.view;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {

	final ICBCSDDropDownListView listView;

	DropDownClickListener(ICBCSDDropDownListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.onDropDownClick();
	}
}
