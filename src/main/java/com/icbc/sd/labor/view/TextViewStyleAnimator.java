package com.icbc.sd.labor.view;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Animates the shape's width, fill, stroke colour and corner radius together, then calls callback
 * once the set ends.
 */
class TextViewStyleAnimator {
	
    private ShapeHolder shape;
	TextView textView;
	TransitionCallback callback;
	int startWidth;
	int endWidth;
	float inset;

	private int startColor;
	private int endColor;
	private int strokeStartColor;
	private int strokeEndColor;
	private float startRadius;
	private float endRadius;
	/**
	 * Unset fields stay 0: a duration of 0 ends at once, and colour 0 is fully transparent.
	 */
	private int duration;
	
	public TextViewStyleAnimator (TextView textView, ShapeHolder shape) {
		this.textView = textView;
		this.shape = shape;
	}
	
    public void start() {
        ValueAnimator widthAnimator = ValueAnimator.ofInt(startWidth, endWidth);
        // Changed in place by the bounds listener and the colour and radius animators.
        final GradientDrawable drawable = shape.getGradientDrawable();
        // Bounds are recomputed every frame from the widths, inset and text height.
        widthAnimator.addUpdateListener(new BoundsUpdateListener(this, drawable));
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(drawable, "color", 
        		startColor, endColor);
        // ArgbEvaluator blends each colour channel separately; plain int interpolation would pass
        // through unrelated colours.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        
        // Resolved by name, so ShapeHolder must keep a setStrokeColor(int) method.
        ObjectAnimator strokeColorAnimator = ObjectAnimator.ofInt(shape, "strokeColor", 
        		strokeStartColor, strokeEndColor);
        strokeColorAnimator.setEvaluator(new ArgbEvaluator());
        
        ObjectAnimator cornerAnimator = ObjectAnimator.ofFloat(drawable, "cornerRadius", startRadius, endRadius);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides each child's, keeping all four in step.
        animatorSet.setDuration(duration);
        animatorSet.playTogether(widthAnimator, colorAnimator, strokeColorAnimator, cornerAnimator);
        animatorSet.addListener(new TransitionAnimatorListener(this));
        animatorSet.start();
    }

	/**
	 * @param startRadius the startRadius to set
	 */
	public void setStartRadius(float startRadius) {
		this.startRadius = startRadius;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * @param callback the callback to set
	 */
	public void setCallback(TransitionCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param endRadius the endRadius to set
	 */
	public void setEndRadius(float endRadius) {
		this.endRadius = endRadius;
	}

	/**
	 * @param startWidth the startWidth to set
	 */
	public void setStartWidth(int startWidth) {
		this.startWidth = startWidth;
	}

	/**
	 * @param inset the inset to set
	 */
	public void setInset(float inset) {
		this.inset = inset;
	}

	/**
	 * @param endWidth the endWidth to set
	 */
	public void setEndWidth(int endWidth) {
		this.endWidth = endWidth;
	}

	/**
	 * @param startColor the startColor to set
	 */
	public void setStartColor(int startColor) {
		this.startColor = startColor;
	}

	/**
	 * @param endColor the endColor to set
	 */
	public void setEndColor(int endColor) {
		this.endColor = endColor;
	}

	/**
	 * @param strokeStartColor the strokeStartColor to set
	 */
	public void setStrokeStartColor(int strokeStartColor) {
		this.strokeStartColor = strokeStartColor;
	}

	/**
	 * @param strokeEndColor the strokeEndColor to set
	 */
	public void setStrokeEndColor(int strokeEndColor) {
		this.strokeEndColor = strokeEndColor;
	}

}
