package com.icbc.sd.labor.photos;

import com.icbc.sd.labor.utils.ImageUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 统计相册张数时只数图片文件
 */
class ImageNameFilter implements FilenameFilter {
	final PhotoLoader loader;

	ImageNameFilter(PhotoLoader loader) {
		this.loader = loader;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return ImageUtils.isImagePath(filename);
	}
}
