package com.icbc.sd.labor.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.dp;
import android.support.v7.widget.eb;
import android.view.View;

public class ItemSpacingDecoration extends dp {
	
	final ItemAdapter adapter;
    private int spacing;

    public ItemSpacingDecoration(ItemAdapter adapter, int spacing) {
    	this.adapter = adapter;
        this.spacing = spacing;
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, eb state) {
        // Same rule as SpacingItemDecoration: left spacing for every view except where parent.d
        // returns 0.
        if(parent.d(view) != 0)
            outRect.left = spacing;
    }
}
