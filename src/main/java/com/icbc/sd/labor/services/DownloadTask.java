/*
 * Runs in an AsyncTask background thread. It opens the URL, requires HTTP 200, copies the body
 * into the target file in 8 KB chunks, and reports through the Handler. Progress is measured
 * against the response's Content-Length, or against the constructor's length when that header is
 * absent. The Boolean result matches the final message: 0 means true and 1 means false.
 */
package com.icbc.sd.labor.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.icbc.sd.labor.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件。参数：地址、保存目录、文件名、Handler。
 * 通过 Handler 发出 3（进度，arg1 为百分比）、0（成功）、1（失败）
 */
public class DownloadTask extends AsyncTask<Object, Integer, Boolean> {

	private Context context;
	// 服务端给出的文件长度，应答没有 Content-Length 时使用
	private long length;

	public DownloadTask(Context context, String length) {
		this.context = context;
		try {
			// A null or non-numeric length becomes 0, and progress then stays at 0% when the
			// header is also missing.
			this.length = Long.parseLong(length);
		} catch (Exception e) {
			this.length = 0;
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		String url = (String) params[0];
		File file = new File((File) params[1], (String) params[2]);
		Handler handler = (Handler) params[3];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			// getContentLength returns -1 when the server sends no length, and the fallback is
			// used then.
			long total = conn.getContentLength() > 0 ? conn.getContentLength() : length;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// The multiplication is done in long before dividing to keep precision: 4096
					// of 16384 bytes gives 25. A total of 0 keeps the percent at 0 and avoids
					// division by zero.
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Only changes are sent, so the handler gets one message per percent step
					// instead of one per chunk.
					if (percent != lastPercent) {
						lastPercent = percent;
						handler.obtainMessage(3, percent, 0).sendToTarget();
					}
				}
			} finally {
				// Both streams are closed even when a read or write throws. The exception still
				// reaches the outer catch, which sends 1.
				out.close();
				in.close();
			}
			handler.sendEmptyMessage(0);
			return true;
		} catch (Exception e) {
			LogUtils.log(e);
			handler.sendEmptyMessage(1);
			return false;
		} finally {
			// conn is null only if opening the connection failed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
