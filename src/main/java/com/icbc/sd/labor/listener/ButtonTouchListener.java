/*
 * Dims a touched view to a set alpha on press and restores full opacity on release or cancel; it
 * returns false so the view still receives its click.
 */
package com.icbc.sd.labor.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时变暗（透明度 pressedAlpha），抬起后恢复
 */
public class ButtonTouchListener implements View.OnTouchListener {
	private final float pressedAlpha;

	public ButtonTouchListener() {
		// 0.6 is the dimming used when no alpha is given.
		this(0.6f);
	}

	public ButtonTouchListener(float pressedAlpha) {
		this.pressedAlpha = pressedAlpha;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(pressedAlpha);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
