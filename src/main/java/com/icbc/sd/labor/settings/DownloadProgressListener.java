package com.icbc.sd.labor.settings;

import com.icbc.sd.labor.event.UploadProgressEvent;
import com.icbc.sd.labor.listener.ProgressListener;

import de.greenrobot.event.EventBus;

/**
 * http 下载 进度 下载监听 程序
 *
 */
class DownloadProgressListener implements ProgressListener {

	@Override
	public void onProgress(long progress, long total) {
		// Multiplied in long before dividing: 512 of 2048 bytes gives 25. total must be non-zero.
		int percentage = (int) (progress * 100 / total);
		EventBus.getDefault().post(new UploadProgressEvent(3, percentage));
	}
}
