/*
 * Starts the search activity's search when the keyboard's search action is pressed.
 */
package com.icbc.sd.labors.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final LaborSearchActivity activity;

    SearchEditorActionListener(LaborSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;

        // Only the search action is consumed; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.onSearchSubmit();
            result = true;
        }

        return result;
    }
}
