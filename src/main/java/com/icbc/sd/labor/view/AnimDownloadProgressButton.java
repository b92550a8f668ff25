/*
 * A TextView that, while its state is 1, paints a translucent bar whose width follows a progress
 * value from 0 to 100, then draws the text on top. Setting the state or the progress redraws it.
 */
package com.icbc.sd.labor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下载按钮：下载中时按进度从左到右填充背景，文字显示进度
 */
public class AnimDownloadProgressButton extends TextView {

	/** 0：普通 1：下载中 */
	private int state;
	/**
	 * A percentage, kept within 0 to 100 by setProgress.
	 */
	private float progress;
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		progressPaint.setColor(Color.argb(96, 255, 255, 255));
	}

	public void setCurrentText(CharSequence text) {
		setText(text);
	}

	/** 文字大小，单位为像素 */
	@Override
	public void setTextSize(float size) {
		// Unlike TextView's default, this treats the value as pixels, not scaled sp.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public int getState() {
		return state;
	}

	public void setProgress(float progress) {
		// For example, 120 is stored as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	/** 例如 ("下载中", 45) 显示 "下载中45%" */
	public void setProgressText(String text, float progress) {
		// Changes only the label, since the fill comes from setProgress, and the cast truncates,
		// so 45.9 shows "45%".
		setText(text + (int) progress + "%");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == 1) {
			// For example, a width of 200 and progress 45 fill 90 pixels from the left edge.
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
		}
		// Called after the bar is painted, so the text stays on top of it.
		super.onDraw(canvas);
	}
}
