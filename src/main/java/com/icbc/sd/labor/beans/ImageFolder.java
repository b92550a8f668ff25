/*
 * Album entry whose display name is derived from its directory path.
 */
package com.icbc.sd.labor.beans;

/**
 * 相册（图片所在目录）
 */
public class ImageFolder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	/**
	 * 相册名取目录的最后一段，例如 /sdcard/DCIM/Camera 为 Camera
	 */
	public void setDir(String dir) {
		this.dir = dir;
		// name is set only here, so it stays null until setDir runs. A dir with no slash yields
		// the whole string, one ending in '/' yields "", and a null dir throws.
		this.name = dir.substring(dir.lastIndexOf('/') + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
