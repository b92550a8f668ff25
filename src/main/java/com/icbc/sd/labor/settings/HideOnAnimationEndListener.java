/*
 * Hides its target view (GONE) when an animation ends; the other callbacks are empty.
 */
package com.icbc.sd.labor.settings;

import android.animation.Animator;
import android.view.View;

/**
 * 隐藏动画监听
 *
 */
class HideOnAnimationEndListener implements Animator.AnimatorListener {

	private View target;

	public HideOnAnimationEndListener(View target) {
		this.target = target;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Android also calls this after a cancel, so a cancelled animation still hides the view.
		target.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
