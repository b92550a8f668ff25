/*
 * Receives the view that was selected, with no return value.
 */
package com.icbc.sd.labor.view;

import android.view.View;

public interface ViewSelectionListener {
	public void onViewSelected(View view);
}
