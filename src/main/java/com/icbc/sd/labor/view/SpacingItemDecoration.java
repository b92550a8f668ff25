package com.icbc.sd.labor.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.dp;
import android.support.v7.widget.eb;
import android.view.View;

public class SpacingItemDecoration extends dp {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, eb state) {
 
        // Adds left spacing to every view except where parent.d returns 0; other sides stay as
        // passed in.
        if(parent.d(view) != 0)
            outRect.left = spacing;
    }
}
