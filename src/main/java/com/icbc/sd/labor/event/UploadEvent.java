/*
 * Event for avatar upload stages, built by one of three constructors.
 */
package com.icbc.sd.labor.event;

/**
 * 头像上传事件：type 1 带回本地图片路径，2 开始上传，3 上传进度
 */
public class UploadEvent {
	public int type;
	public int progress;
	public String path;

	public UploadEvent(int type) {
		this.type = type;
	}

	public UploadEvent(int type, int progress) {
		this.type = type;
		this.progress = progress;
	}

	/**
	 * Fixes type at 1 and stores the local path, leaving progress 0.
	 */
	public UploadEvent(String path) {
		this.type = 1;
		this.path = path;
	}
}
