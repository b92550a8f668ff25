/*
 * Casts the view tag set by TagAdapter.getView back to the row index and selects that tag in the
 * adapter.
 */
package com.icbc.sd.labor.adapter;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    final TagAdapter adapter;

    TagClickListener(TagAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (int)view.getTag();
        adapter.selectTag(position);
    }
}
