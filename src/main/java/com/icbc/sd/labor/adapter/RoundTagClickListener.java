/*
 * Reads the row index that RoundTagAdapter.getView stored in the view tag and asks the adapter to
 * select that tag.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;

class RoundTagClickListener implements View.OnClickListener {

    final RoundTagAdapter adapter;

    RoundTagClickListener(RoundTagAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (int)view.getTag();
        adapter.selectTag(position);
    }
}
