/*
 * Glide transformation that crops a bitmap to a circle. transform takes the centered square of the
 * source, draws it through a shader into a square bitmap from the pool, and getId gives Glide a
 * stable cache key.
 */
package com.icbc.sd.labor.glide.transforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片圆形裁剪：取居中的正方形区域画成圆形
 */
public class CircleCropTransformation extends BitmapTransformation {

	public CircleCropTransformation(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		// The result is always size by size, whatever outWidth and outHeight ask for.
		int size = Math.min(source.getWidth(), source.getHeight());
		// Reuses a pooled bitmap when one fits, otherwise allocates a new one.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the shader by half the excess so the center lines up: a 200x100 source gives size
		// 100 and a shift of (-50, 0).
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// Drawing a circle of radius size/2 centered at (r, r) fills the square edge to edge, e.g.
		// size 100 gives a radius-50 circle at (50, 50).
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	@Override
	public String getId() {
		// Constant key, since this transformation has no parameters.
		return "CircleCropTransformation";
	}
}
