/*
 * Clears several cache stores off the main thread and brackets the work with start and end
 * messages to the given handler. UserSettingHandler answers these by showing and then dismissing a
 * progress dialog.
 */
package com.icbc.sd.labor.settings;

import android.os.Handler;

import com.bumptech.glide.Glide;
import com.icbc.sd.labor.application.ICBCSDApplication;
import com.icbc.sd.labor.utils.CacheUtils;
import com.icbc.sd.labor.utils.LogUtils;

class CacheClearThread extends Thread {

	private Handler handler;

	public CacheClearThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 开始清理
		handler.sendEmptyMessage(34817);

		try {
			// 清理内部缓存
			CacheUtils.clearInternalCache(ICBCSDApplication.getInstance());

			// 清理外部缓存
			CacheUtils.clearExternalCache(ICBCSDApplication.getInstance());

			// 清理图片缓存
			CacheUtils.clearImageCache(ICBCSDApplication.getInstance());
			
			// 清理 Glide 图片缓存
			Glide.get(ICBCSDApplication.getInstance()).clearDiskCache();

		} catch (Exception e) {
			// A failure skips the remaining clears, but the end message still follows.
			LogUtils.log(e);
		}
		// 清理结束
		handler.sendEmptyMessage(34818);
	}

}
