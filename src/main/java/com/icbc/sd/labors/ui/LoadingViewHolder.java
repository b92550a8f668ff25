/*
 * Holds the loading view and loading text of one footer row, so each is looked up once per row.
 */
package com.icbc.sd.labors.ui;

import android.view.View;
import android.widget.TextView;

import com.icbc.sd.labor.R;

class LoadingViewHolder {
    View loadingView;
    TextView loadingText;

    public LoadingViewHolder(View view) {
        loadingView = view.findViewById(R.id.loading_view);
        loadingText = (TextView) view.findViewById(R.id.loading_more_text);
    }
}
