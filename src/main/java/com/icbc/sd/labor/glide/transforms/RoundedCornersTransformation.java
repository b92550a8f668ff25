/*
 * Glide transformation that rounds the corners of a bitmap without resizing it. The constructor
 * fixes the radius in pixels from screen density, transform paints the source through a shader
 * into a same-size rounded rectangle, and getId puts the radius in the cache key.
 */
package com.icbc.sd.labor.glide.transforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片圆角变换，圆角半径 4dp
 */
public class RoundedCornersTransformation extends BitmapTransformation {
	private final float radius;

	public RoundedCornersTransformation(Context context) {
		super(context);
		// Converts 4dp to pixels, e.g. density 2.0 gives 8px.
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		int width = source.getWidth();
		int height = source.getHeight();
		// Output keeps the source dimensions, taken from the pool when possible.
		Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The source is painted only inside the rounded rectangle; the corners outside it are not
		// drawn.
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// Includes the radius so bitmaps rounded at different densities do not share a cache
		// entry.
		return "RoundedCornersTransformation(radius=" + radius + ")";
	}
}
