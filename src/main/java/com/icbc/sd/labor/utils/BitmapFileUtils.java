/*
 * Detaches the bitmap behind an ImageView and recycles it. Any other kind of view is ignored.
 */
package com.icbc.sd.labor.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片工具
 */
public class BitmapFileUtils {

	/**
	 * 释放 ImageView 显示的位图
	 */
	public static void releaseBitmap(View view) {
		if (!(view instanceof ImageView)) {
			return;
		}
		ImageView imageView = (ImageView) view;
		Drawable drawable = imageView.getDrawable();
		// The drawable is cleared before recycling, so this view never draws a recycled bitmap.
		// The bitmap must not be in use by any other view.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
