/*
 * A ListView that gives each header added through addDropDownView a click listener built with this
 * list. The listener set through setOnDropDownListener receives the list itself as the clicked
 * view.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 带下拉头的列表：点击 addDropDownView 加入的头部视图时回调 setOnDropDownListener 设置的监听器
 */
public class ICBCSDDropDownListView extends ListView {

	private OnClickListener onDropDownListener;

	public ICBCSDDropDownListView(Context context) {
		super(context);
	}

	public ICBCSDDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDropDownListener(OnClickListener listener) {
		this.onDropDownListener = listener;
	}

	public void addDropDownView(View header) {
		// Replaces any click listener the header already had.
		header.setOnClickListener(new DropDownClickListener(this));
		addHeaderView(header);
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	void onDropDownClick() {
		if (onDropDownListener != null) {
			onDropDownListener.onClick(this);
		}
	}
}
