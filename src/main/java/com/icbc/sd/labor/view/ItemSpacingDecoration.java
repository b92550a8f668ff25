package com.icbc.sd.labor.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	
	final ItemAdapter adapter;
    private int spacing;

    public ItemSpacingDecoration(ItemAdapter adapter, int spacing) {
    	this.adapter = adapter;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Same rule as SpacingItemDecoration: left spacing for every view except the first item
        // (adapter position 0).
        if(parent.getChildAdapterPosition(view) != 0)
            outRect.left = spacing;
    }
}
