/*
 * Steps the loading view's phases and direction when an animation ends, then redraws.
 */
package com.icbc.sd.labor.view;

import android.animation.Animator;

class LoadingCycleEndListener extends LoadingAnimatorAdapter {

	final ICBCSDLoadingView loadingView;

	LoadingCycleEndListener(ICBCSDLoadingView loadingView) {
		super(loadingView);
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		if (loadingView.shrinking) {
			loadingView.firstPass = !loadingView.firstPass;
			// While shrinking, firstPass alternates. When it becomes true the shrink runs again;
			// when it becomes false, shrinking ends and a clockwise extend starts.
			if (loadingView.firstPass) {
				loadingView.startShrinkAnimation();
			} else {// 缩短结束
				loadingView.shrinking = false;
				loadingView.clockwise = true;
				loadingView.startExtendAnimation();
			}
		} else {
			loadingView.clockwise = !loadingView.clockwise;
		}
		
		loadingView.invalidate();
	}

}
