/*
 * A ViewPager subclass that adds only the two standard constructors, so it behaves exactly like
 * the support library ViewPager.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页标签页容器
 */
public class ICBCSDMainCustomViewPager extends ViewPager {

	public ICBCSDMainCustomViewPager(Context context) {
		super(context);
	}

	public ICBCSDMainCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
