/*
 * Notified by TransitionAnimatorListener once a style transition's animators finish.
 */
package com.icbc.sd.labor.view;

interface TransitionCallback {
	public void onTransitionEnd();
}
