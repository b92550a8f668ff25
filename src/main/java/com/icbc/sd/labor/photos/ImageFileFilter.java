package com.icbc.sd.labor.photos;

import com.icbc.sd.labor.utils.ImageUtils;

import java.io.File;
import java.io.FileFilter;

/**
 * 相册目录中只列出图片文件
 */
class ImageFileFilter implements FileFilter {
	final PhotoSelectActivity activity;

	ImageFileFilter(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && ImageUtils.isImagePath(file.getName());
	}
}
