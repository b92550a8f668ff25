/*
 * Gives each animator listener subclass a fixed reference to the ICBCSDLoadingView it drives, set
 * once when the listener is built.
 */
package com.icbc.sd.labor.view;

import android.animation.AnimatorListenerAdapter;

/**
 * Base of the loading view's animator listeners; subclasses override only the callbacks they need.
 */
class LoadingAnimatorAdapter extends AnimatorListenerAdapter {

	final ICBCSDLoadingView view;

	LoadingAnimatorAdapter(ICBCSDLoadingView view) {
		this.view = view;
	}
}
