/*
 * Counterpart of the cycle listener for the extend phase, redrawing after each end.
 */
package com.icbc.sd.labor.view;

import android.animation.Animator;

class LoadingReverseEndListener extends LoadingAnimatorAdapter {

	final ICBCSDLoadingView loadingView;

	LoadingReverseEndListener(ICBCSDLoadingView loadingView) {
		super(loadingView);
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		if (loadingView.shrinking) {
			loadingView.clockwise = !loadingView.clockwise;
		} else {
			// Outside shrinking, firstPass alternates: true reruns the extend, false ends
			// extending and starts a clockwise shrink. While shrinking, only the direction flips.
			loadingView.firstPass = !loadingView.firstPass;
			if (loadingView.firstPass) {
				loadingView.startExtendAnimation();
			} else {// 伸长结束

				loadingView.shrinking = true;
				loadingView.clockwise = true;
				loadingView.startShrinkAnimation();
			}
		}
		loadingView.invalidate();
	}

}
