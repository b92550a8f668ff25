/*
 * Draws a spinning arc with a dot in the middle. start launches four animators: a linear rotation
 * from 0 to 360 each second, a pulse from 0.6 to 1 that reverses endlessly, a 300 ms fade, and the
 * first 600 ms arc growth from 20 to 300 degrees. The helper listeners, which are given this view,
 * then chain the growing and shrinking steps. stop only sets a flag that animateArc checks, so the
 * running arc finishes and no further one starts.
 */
package com.icbc.sd.labor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中动画：一段圆弧交替伸长、缩短并转动，中心圆点随 pulse 缩放、随 blink 闪烁。
 * 伸长/缩短的切换由 LoadingCycleEndListener、LoadingReverseEndListener 完成，
 * 转动循环由 LoadingRestartEndListener 重启，stop() 后不再循环。
 */
public class ICBCSDLoadingView extends View {

	/**
	 * This field and the ones below are package-private, so the listener classes given this view
	 * can set them; onDraw reads them.
	 */
	float alphaValue = 1f;
	float pulseValue = 1f;
	boolean shrinking;
	boolean blinkOn = true;
	boolean firstPass = true;
	boolean clockwise = true;
	boolean stopRequested;
	/**
	 * Kept in a field so other classes in the package can reach the rotation animator.
	 */
	ValueAnimator loopAnimator;

	private float sweep;
	private float rotation;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator arcAnimator;

	public ICBCSDLoadingView(Context context) {
		this(context, null);
	}

	public ICBCSDLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#60bcda"));
		// The stroke is 4 dp, for example 8 pixels at density 2.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void start() {
		stopRequested = false;
		loopAnimator = ValueAnimator.ofFloat(0f, 360f);
		loopAnimator.setDuration(1000);
		loopAnimator.setInterpolator(new LinearInterpolator());
		loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rotation = (Float) animation.getAnimatedValue();
			}
		});
		loopAnimator.addListener(new LoadingRestartEndListener(this));
		loopAnimator.start();

		ValueAnimator pulse = ValueAnimator.ofFloat(0.6f, 1f);
		pulse.setDuration(500);
		pulse.setRepeatCount(ValueAnimator.INFINITE);
		pulse.setRepeatMode(ValueAnimator.REVERSE);
		pulse.addUpdateListener(new LoadingPulseUpdateListener(this));
		pulse.addListener(new LoadingBlinkEndListener(this));
		pulse.addListener(new LoadingPauseEndListener(this));
		pulse.start();

		ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f);
		fade.setDuration(300);
		fade.addUpdateListener(new LoadingAlphaUpdateListener(this));
		fade.start();

		startExtendAnimation();
	}

	public void stop() {
		stopRequested = true;
	}

	void startExtendAnimation() {
		animateArc(20f, 300f, new LoadingReverseEndListener(this));
	}

	void startShrinkAnimation() {
		animateArc(300f, 20f, new LoadingCycleEndListener(this));
	}

	private void animateArc(float from, float to, LoadingAnimatorAdapter endListener) {
		// Checked at every arc step, which is where stop takes effect.
		if (stopRequested) {
			return;
		}
		arcAnimator = ValueAnimator.ofFloat(from, to);
		arcAnimator.setDuration(600);
		arcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				sweep = (Float) animation.getAnimatedValue();
				// Only sweep updates call invalidate, so rotation changes appear on these redraws.
				invalidate();
			}
		});
		arcAnimator.addListener(endListener);
		arcAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Insetting the oval by the stroke width keeps the stroke inside the view.
		float pad = paint.getStrokeWidth();
		paint.setAlpha((int) (255 * alphaValue));
		paint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF(pad, pad, size - pad, size - pad);
		// When clockwise is false, the sweep is negated so the arc grows the other way.
		canvas.drawArc(oval, rotation, clockwise ? sweep : -sweep, false, paint);
		if (blinkOn) {
			paint.setStyle(Paint.Style.FILL);
			// With a size of 80 the radius is 10 times pulseValue, so it ranges from 6 to 10
			// pixels.
			canvas.drawCircle(size / 2, size / 2, size / 8 * pulseValue, paint);
		}
	}
}
