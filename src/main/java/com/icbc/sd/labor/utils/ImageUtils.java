/*
 * Helpers used before an upload: a path test by file extension, and a size-capped shrink that
 * decodes a downsampled bitmap and writes it again as JPEG into the given directory. Whenever
 * nothing is written, the input path comes back unchanged.
 */
package com.icbc.sd.labor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片路径判断与上传前压缩
 */
public class ImageUtils {

	/** 扩展名为 png、jpg、jpeg、bmp（不分大小写）的路径 */
	public static boolean isImagePath(String path) {
		// Only the ending of the path is checked; the file need not exist.
		if (path == null) {
			return false;
		}
		String p = path.toLowerCase();
		return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".bmp");
	}

	/**
	 * 文件不大于 maxMb 时原样返回；否则按比例缩小后以 JPEG 写入 outDir，返回新文件路径。
	 * 解码失败时也返回原路径。
	 */
	public static String compress(String path, float maxMb, File outDir) {
		File file = new File(path);
		long maxBytes = (long) (maxMb * 1024 * 1024);
		// A zero or negative limit turns compression off, and a missing file has length 0, so it
		// is also returned unchanged.
		if (maxBytes <= 0 || file.length() <= maxBytes) {
			return path;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 边长缩小一半，文件约为原来的四分之一
		options.inSampleSize = 1;
		// Doubles the sample size until the size estimate fits. For example, 5 MB with a 1 MB
		// limit gives 5/1 > 1, then 5/4 = 1.25 > 1, then 5/16 < 1, so inSampleSize ends at 4.
		while (file.length() / ((long) options.inSampleSize * options.inSampleSize) > maxBytes) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		// The timestamp prefix keeps repeated compressions of the same file from overwriting each
		// other.
		File out = new File(outDir, "upload_" + System.currentTimeMillis() + "_" + file.getName() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			LogUtils.log(e);
			return path;
		} finally {
			// Runs on both the success and the failure path, so the decoded bitmap is freed once
			// the JPEG is written or the write fails.
			bitmap.recycle();
		}
	}
}
