/*
 * Passes the end of a TextViewStyleAnimator's animator set to its callback when one is set; start,
 * cancel and repeat are ignored.
 */
package com.icbc.sd.labor.view;

import android.animation.Animator;

class TransitionAnimatorListener implements Animator.AnimatorListener {

    final TextViewStyleAnimator transition;

    TransitionAnimatorListener(TextViewStyleAnimator transition) {
        this.transition = transition;
    }

	@Override
	public void onAnimationEnd(Animator animator) {
		// The callback is read at end time, so a setCallback call made after start still takes
		// effect.
		if (transition.callback != null) {
			transition.callback.onTransitionEnd();
		}
	}

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
