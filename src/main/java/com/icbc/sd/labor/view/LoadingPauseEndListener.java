/*
 * Toggles blinkOn and redraws when an animation ends, but only while the loading view is not
 * shrinking.
 */
package com.icbc.sd.labor.view;

import android.animation.Animator;

class LoadingPauseEndListener extends LoadingAnimatorAdapter {

	final ICBCSDLoadingView loadingView;

	LoadingPauseEndListener(ICBCSDLoadingView loadingView) {
		super(loadingView);
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!loadingView.shrinking) {
			loadingView.blinkOn = !loadingView.blinkOn;
			loadingView.invalidate();
		}
	}

}
