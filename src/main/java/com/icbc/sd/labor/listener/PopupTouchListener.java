/*
 * Gives popup menu items a pressed look by halving their alpha on touch down; it differs from
 * ButtonTouchListener only in its fixed 0.5 value.
 */
package com.icbc.sd.labor.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 弹出菜单项的按下效果：按下时半透明，抬起或取消时恢复。不消费事件，点击照常触发
 */
public class PopupTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1.0f);
			break;
		default:
			break;
		}
		return false;
	}
}
