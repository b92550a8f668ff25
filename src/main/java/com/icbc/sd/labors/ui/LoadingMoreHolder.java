/*
 * Holds the footer's loading view and end-of-list text, looked up once from the footer row when it
 * is created.
 */
package com.icbc.sd.labors.ui;

import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;

class LoadingMoreHolder {
    View loadingView;

    TextView loadingMoreText;

    public LoadingMoreHolder(View footerView) {
        loadingView = footerView.findViewById(R.id.loading_view);
        loadingMoreText = (TextView)footerView.findViewById(R.id.loading_more_text);
    }
}
