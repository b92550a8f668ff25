/*
 * Resizes a gradient drawable's bounds on each frame of a width animation, keeping the animated
 * width centred within the larger of the two widths and applying an inset on all four sides.
 */
package com.icbc.sd.labor.view;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

class BoundsUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final TextViewStyleAnimator transition;
	final GradientDrawable drawable;

	BoundsUpdateListener(TextViewStyleAnimator transition, GradientDrawable drawable) {
		this.transition = transition;
		this.drawable = drawable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		int val = (Integer) valueAnimator.getAnimatedValue();
		int start, end, inset;
		float progress;
		// Shrinking case, e.g. startWidth 200, endWidth 100, value 150: start 25, end 175. The
		// inset grows from 0 toward transition.inset here, while the growing branch shrinks it
		// back to 0.
		if (transition.startWidth > transition.endWidth) {
			start = (transition.startWidth - val) / 2;
			end = transition.startWidth - start;
			progress = transition.inset * valueAnimator.getAnimatedFraction();
			inset = (int) progress;
		} else {
			start = (transition.endWidth - val) / 2;
			end = transition.endWidth - start;
			progress = transition.inset - transition.inset * valueAnimator.getAnimatedFraction();
			inset = (int) progress;
		}

		drawable.setBounds(start + inset, inset, end - inset,
				transition.textView.getHeight() - inset);
	}

}
