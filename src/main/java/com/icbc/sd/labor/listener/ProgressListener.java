/*
 * Receives transferred and total amounts; StoryUploadProgressListener turns them into a
 * percentage.
 */
package com.icbc.sd.labor.listener;

/**
 * 上传/下载进度
 */
public interface ProgressListener {
	void onProgress(long progress, long total);
}
