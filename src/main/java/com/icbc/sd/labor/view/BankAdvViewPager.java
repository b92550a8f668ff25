/*
 * A ViewPager subclass for the bank page's ad carousel that adds no behaviour; its two
 * constructors serve code and XML inflation.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 银行页广告轮播
 */
public class BankAdvViewPager extends ViewPager {

	public BankAdvViewPager(Context context) {
		super(context);
	}

	public BankAdvViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
