/*
 * Holds one static settings map shared across the app, created empty. Nothing in this class fills
 * it.
 */
package com.icbc.sd.labor.services;

import java.util.HashMap;

/**
 * 图片上传配置（非 Android Service）：fileSize 为压缩后大小上限（MB），uploadCallBackFunctionName 为回调名
 */
public class UploadService {
	public static HashMap<String, String> uploadParams = new HashMap<String, String>();
}
