/*
 * Restart is gated on three checks: loopAnimator is non-null, it still reports isRunning, and
 * stopRequested is false. If any check fails, the loop ends.
 */
package com.icbc.sd.labor.view;

import android.animation.Animator;

/**
* @ClassName: LoadingRestartEndListener
* @Description: 为了循环，动画结束后用本监听器重新启动循环动画
*/
class LoadingRestartEndListener extends LoadingAnimatorAdapter {

	final ICBCSDLoadingView loadingView;
	
	LoadingRestartEndListener(ICBCSDLoadingView loadingView) {
		super(loadingView);
		this.loadingView = loadingView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		//根据标志判断是否需要循环，
		if(loadingView.loopAnimator != null && loadingView.loopAnimator.isRunning() && !loadingView.stopRequested) {
			loadingView.loopAnimator.start();
		}
	}

}
