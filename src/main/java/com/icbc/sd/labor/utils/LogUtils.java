/*
 * Logs to Android's log under one tag and also to a text file in the app's files directory. Every
 * file write goes through one synchronized method, so concurrent calls write one after another.
 */
package com.icbc.sd.labor.utils;

import android.util.Log;

import com.icbc.sd.labor.application.ICBCSDApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 日志工具
 */
public class LogUtils {
	private static final String TAG = "labor";
	/** 保存日志的文件名（在应用 files 目录下） */
	static final String LOG_FILE = "labor_log.txt";

	/** 记到系统日志，并追加到日志文件（日志页显示的内容） */
	public static void log(Object obj) {
		// A Throwable is logged as an error and its full stack trace text is stored; anything else
		// is logged at debug level through String.valueOf and gets a trailing newline in the file.
		if (obj instanceof Throwable) {
			Log.e(TAG, "", (Throwable) obj);
			write(Log.getStackTraceString((Throwable) obj), true);
		} else {
			Log.d(TAG, String.valueOf(obj));
			write(obj + "\n", true);
		}
	}

	/**
	 * Goes only to the system log, never to the file.
	 */
	public static void debugWithTag(String tag, Object obj) {
		Log.d(tag, String.valueOf(obj));
	}

	/** 保存文本到日志文件 */
	public static void save(String content) {
		// Opens the file without append, so everything logged so far is replaced.
		write(content, false);
	}

	private static synchronized void write(String content, boolean append) {
		ICBCSDApplication app = ICBCSDApplication.getInstance();
		// Until the Application instance exists there is no files directory, so the entry is
		// dropped silently.
		if (app == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(app.getFilesDir(), LOG_FILE), append);
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
		}
	}
}
