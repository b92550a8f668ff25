/*
 * A ListView that measures itself as tall as all its rows, so an outer scroll container does the
 * scrolling.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在滚动容器或列表行中的列表：按全部行的高度测量，不自行滚动
 */
public class ExpandedListView extends ListView {

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the largest size it can carry is
		// Integer.MAX_VALUE >> 2. AT_MOST with that size lets ListView measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
