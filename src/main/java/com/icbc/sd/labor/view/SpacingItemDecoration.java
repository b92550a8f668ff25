package com.icbc.sd.labor.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
 
        // Adds left spacing to every view except the first adapter position; other sides stay as
        // passed in.
        if(parent.getChildAdapterPosition(view) != 0)
            outRect.left = spacing;
    }
}
