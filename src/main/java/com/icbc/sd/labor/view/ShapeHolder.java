/*
 * Wraps a GradientDrawable with a fixed stroke width, so an animator can change only the stroke
 * colour.
 */
package com.icbc.sd.labor.view;

import android.graphics.drawable.GradientDrawable;

/**
 * Holds the GradientDrawable that TextViewStyleAnimator animates; setStrokeColor is what its
 * "strokeColor" ObjectAnimator calls.
 */
class ShapeHolder {
	private final GradientDrawable drawable;
	private final int strokeWidth;

	ShapeHolder(GradientDrawable drawable, int strokeWidth) {
		this.drawable = drawable;
		this.strokeWidth = strokeWidth;
	}

	public GradientDrawable getGradientDrawable() {
		return drawable;
	}

	public void setStrokeColor(int color) {
		// Reapplies the stored width together with the new colour, because setStroke always takes
		// both.
		drawable.setStroke(strokeWidth, color);
	}
}
