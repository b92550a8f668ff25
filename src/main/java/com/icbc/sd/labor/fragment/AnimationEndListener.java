/*
 * Starts a CmuListRequest built on the given view once an animation ends; the start, cancel and
 * repeat callbacks do nothing.
 */
package com.icbc.sd.labor.fragment;

import android.animation.Animator;
import android.view.View;

import com.icbc.sd.labor.request.CmuListRequest;

class AnimationEndListener implements Animator.AnimatorListener{
    private View view;
    public AnimationEndListener(View view) {
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The request is created fresh on each end callback, so every finished animation sends
        // one.
        new CmuListRequest(view).execute();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
