/*
 * Empties the internal cache, external cache and image directories while keeping the directories
 * themselves.
 */
package com.icbc.sd.labor.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheUtils {

	/** 清理内部缓存 /data/data/包名/cache */
	public static void clearInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/** 清理外部缓存 /sdcard/Android/data/包名/cache */
	public static void clearExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	/** 清理保存在本地的图片（广告图等） */
	public static void clearImageCache(Context context) {
		deleteContents(new File(DisplayUtils.getImageDir()));
	}

	private static void deleteContents(File dir) {
		// getExternalCacheDir can return null when storage is unavailable. listFiles returns null
		// for a non-directory or on an I/O error. Both cases end here.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Contents are removed first because File.delete fails on a non-empty directory.
				// Failed deletions are ignored.
				deleteContents(file);
			}
			file.delete();
		}
	}
}
