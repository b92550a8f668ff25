/*
 * Turns byte counts from an upload into a whole percentage and posts it on the default EventBus as
 * an UploadProgressEvent tagged 3.
 */
package com.icbc.sd.labor.settings;

import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.listener.ProgressListener;

import de.greenrobot.event.EventBus;

/**
 * 头像上传进度监听：进度以 UploadProgressEvent(3, 百分比) 发出
 *
 */
class IconUploadProgressListener implements ProgressListener {

	@Override
	public void onProgress(long progress, long total) {
		// Multiplied in long before dividing: 512 of 2048 bytes gives 25. total must be non-zero.
		int percentage = (int) (progress * 100 / total);
		EventBus.getDefault().post(new UploadProgressEvent(3, percentage));
	}
}
