/*
 * When an animation ends while the loading view is shrinking, toggles blinkOn and redraws;
 * otherwise it does nothing.
 */
package com.icbc.sd.labor.view;

import android.animation.Animator;

class LoadingBlinkEndListener extends LoadingAnimatorAdapter {

	final ICBCSDLoadingView loadingView;

	LoadingBlinkEndListener(ICBCSDLoadingView loadingView) {
		super(loadingView);
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (loadingView.shrinking) {
			loadingView.blinkOn = !loadingView.blinkOn;
			loadingView.invalidate();
		}
	}

}
