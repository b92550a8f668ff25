/*
 * Copies each animated float into the loading view's alphaValue and invalidates it, so the next
 * draw uses the new value.
 */
package com.icbc.sd.labor.view;

import android.animation.ValueAnimator;

class LoadingAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ICBCSDLoadingView loadingView;

	LoadingAlphaUpdateListener(ICBCSDLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		loadingView.alphaValue = (Float) animation.getAnimatedValue();
		loadingView.invalidate();
	}

}
