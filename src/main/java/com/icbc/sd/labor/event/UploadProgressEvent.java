/*
 * Event for avatar upload display steps.
 */
package com.icbc.sd.labor.event;

/**
 * 头像上传进度事件
 * 0：重新加载头像 1：显示本地图片（image 为图片路径） 2：显示上传进度
 * 3：上传进度百分比 4：隐藏上传进度 5：提示上传失败
 */
public class UploadProgressEvent {
	public int type;
	public int progress;
	public String image;

	public UploadProgressEvent(int type) {
		this.type = type;
	}

	public UploadProgressEvent(int type, int progress) {
		this.type = type;
		this.progress = progress;
	}

	/**
	 * Always sets type 1 and keeps the path in image, matching step 1 above.
	 */
	public UploadProgressEvent(String path) {
		this.type = 1;
		this.image = path;
	}
}
