/*
 * Holds the spinner and end-of-list text views of one loading footer, looked up once from its
 * layout.
 */
package com.icbc.sd.labors.ui;

import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;

class LoadingFooterHolder {

	View loadingView;
	TextView loadingText;

	public LoadingFooterHolder(View view) {
		loadingView = view.findViewById(R.id.loading_view);
		loadingText = (TextView) view.findViewById(R.id.loading_more_text);
	}

}
