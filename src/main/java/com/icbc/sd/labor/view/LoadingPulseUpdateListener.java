/*
 * Copies each animated float into the loading view's pulseValue and invalidates the view so the
 * next draw reflects it.
 */
package com.icbc.sd.labor.view;

import android.animation.ValueAnimator;

class LoadingPulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ICBCSDLoadingView loadingView;

	LoadingPulseUpdateListener(ICBCSDLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		loadingView.pulseValue = (Float) animation.getAnimatedValue();
		loadingView.invalidate();
	}

}
