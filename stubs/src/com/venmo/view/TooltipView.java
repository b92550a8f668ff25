// Stand-in for the TooltipView library, which cannot be had: only the members the app calls.
// A TextView drawn on a rounded bubble with a small arrow below it.
package com.venmo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class TooltipView extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cornerRadius;
	private float arrowWidth;
	private float arrowHeight;
	private ArrowAlignment arrowAlignment = ArrowAlignment.CENTER;

	public TooltipView(Context context) {
		this(context, null);
	}

	/**
	 * Only TextView reads attrs here, so color, corner radius, arrow size and alignment stay
	 * black, zero and CENTER until their setters run; the TooltipView library reads these from its
	 * XML attributes.
	 */
	public TooltipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setTooltipColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public void setArrowWidth(float width) {
		arrowWidth = width;
		invalidate();
	}

	public void setArrowHeight(float height) {
		arrowHeight = height;
		requestLayout();
	}

	public void setArrowAlignment(ArrowAlignment alignment) {
		arrowAlignment = alignment;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + (int) arrowHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight() - arrowHeight;
		canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
		float x = arrowAlignment == ArrowAlignment.START ? cornerRadius + arrowWidth / 2
				: arrowAlignment == ArrowAlignment.END ? w - cornerRadius - arrowWidth / 2 : w / 2;
		Path arrow = new Path();
		arrow.moveTo(x - arrowWidth / 2, h);
		arrow.lineTo(x + arrowWidth / 2, h);
		arrow.lineTo(x, h + arrowHeight);
		arrow.close();
		canvas.drawPath(arrow, paint);
		super.onDraw(canvas);
	}
}
