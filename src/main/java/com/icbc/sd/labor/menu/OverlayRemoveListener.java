/*
 * Attached to the slide-out animator; looking the overlay up by id when the animation ends means
 * the listener keeps no reference to the overlay itself.
 */
package com.icbc.sd.labor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.sd.labor.R;

/**
 * Takes the side menu overlay (its root is beidou_nav_bg) out of the content view once it has
 * slid out, so it can be added again.
 */
class OverlayRemoveListener extends AnimatorListenerAdapter {

	final ViewGroup decorView;

	OverlayRemoveListener(ViewGroup decorView) {
		this.decorView = decorView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		View overlay = decorView.findViewById(R.id.beidou_nav_bg);
		// The null check makes an end callback after the overlay is already gone do nothing.
		if (overlay != null) {
			decorView.removeView(overlay);
		}
	}
}
