/*
 * Collapses a view by animating its layout height from the current measured height down to 0.
 */
package com.icbc.sd.labor.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画工具
 */
public class AnimationHelper {

	/**
	 * 延迟 startDelay 毫秒后，用 duration 毫秒把视图高度收起到 0，结束时通知 listener
	 */
	public static void animateView(final View view, long startDelay, long duration, Animator.AnimatorListener listener) {
		// The animation starts from the current height, so a view not yet laid out, with height 0,
		// has nothing to collapse.
		ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// Setting the height and calling setLayoutParams on every frame forces a relayout,
				// so the views below move up step by step.
				params.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		// The view is left at height 0 when the animation ends. Restoring its height is up to the
		// caller.
		animator.addListener(listener);
		animator.setStartDelay(startDelay);
		animator.setDuration(duration);
		animator.start();
	}
}
